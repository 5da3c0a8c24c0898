/*
 * Abstracts a color that has light and dark variants. themeColor always builds the Android
 * implementation, and getValue lets Int properties delegate to color.
 */
package bike.x.admin.shared.common.utils.resources

import kotlin.reflect.KProperty

abstract class ThemedColorProvider {
    abstract val lightColor: Int
    abstract val darkColor: Int
    abstract val color: Int
}

fun themeColor(light: String, dark: String): ThemedColorProvider = AndroidThemedColorProvider(light, dark)

operator fun ThemedColorProvider.getValue(thisRef: Any?, property: KProperty<*>): Int = color
