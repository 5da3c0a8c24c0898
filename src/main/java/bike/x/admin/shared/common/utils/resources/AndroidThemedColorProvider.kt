/*
 * Parses a light and a dark hex color once, then returns one of them on each read of color,
 * depending on isInDarkMode() at that moment.
 */
package bike.x.admin.shared.common.utils.resources

import com.splendo.kaluga.resources.colorFrom
import com.splendo.kaluga.resources.isInDarkMode

class AndroidThemedColorProvider(light: String, dark: String) : ThemedColorProvider() {
    /**
     * The !! makes a string that colorFrom cannot parse throw when the provider is built.
     */
    override val darkColor: Int = colorFrom(dark)!!
    override val lightColor: Int = colorFrom(light)!!

    override val color: Int
        get() = if (isInDarkMode()) {
            darkColor
        } else {
            lightColor
        }
}
