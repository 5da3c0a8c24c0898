@file:JvmName("SystemServicesMonitorKt")

package bike.x.admin.shared.monitor

import kotlin.jvm.JvmName

inline fun <reified R> List<Any?>.findIsInstance(): R? {
    return filterIsInstance<R>().firstOrNull()
}
