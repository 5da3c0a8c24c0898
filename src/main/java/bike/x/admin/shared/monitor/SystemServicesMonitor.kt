/*
 * Declares Bluetooth and location on/off states as flows, plus a typed list lookup.
 */
package bike.x.admin.shared.monitor

import kotlinx.coroutines.flow.Flow

interface SystemServicesMonitor {

    val bluetoothEnabled: Flow<Boolean>

    val locationEnabled: Flow<Boolean>
}

/**
 * Null when no element is an R; with several, the first wins.
 */
inline fun <reified R> List<Any?>.findIsInstance(): R? {
    return filterIsInstance<R>().firstOrNull()
}
