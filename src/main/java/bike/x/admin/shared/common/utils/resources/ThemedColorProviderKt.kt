@file:JvmName("ThemedColorProviderKt")

package bike.x.admin.shared.common.utils.resources

import kotlin.reflect.KProperty

fun themeColor(light: String, dark: String): ThemedColorProvider = AndroidThemedColorProvider(light, dark)

operator fun ThemedColorProvider.getValue(thisRef: Any?, property: KProperty<*>): Int = color
