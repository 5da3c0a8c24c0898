/*
 * Supplies the app's theme-aware Colors roles. Each role gets a provider built by themeColor from
 * a light and a dark hex string, and the matching Colors property delegates to that provider.
 * Reading primary or any other role therefore returns the variant for the theme active at that
 * moment. BaseColors adds the four fixed colors, and every string is parsed when an instance is
 * constructed.
 */
package bike.x.admin.shared.common.utils.resources

import org.koin.core.component.KoinComponent

class AppColors : BaseColors(), KoinComponent {
    /**
     * Roles whose two strings are identical look the same in both themes.
     */
    val primaryColor = themeColor("#3B4B71", "#3B4B71")
    val secondaryColor = themeColor("#3E8FB7", "#46819E")
    val onSecondaryColor = themeColor("#EFF1F4", "#EFF1F4")
    val secondaryVariantColor = themeColor("#366F8C", "#3B6378")
    val backgroundColor = themeColor("#EFF1F4", "#17181A")
    val onBackgroundColor = themeColor("#323232", "#E1E3E6")
    val onBackground2Color = themeColor("#494949", "#AFB0B3")
    val surfaceColor = themeColor("#FFFFFF", "#1E2124")
    val onSurfaceColor = themeColor("#323232", "#E1E3E6")
    val errorColor = themeColor("#CC0000", "#B31212")
    val onErrorColor = themeColor("#E1E3E6", "#E1E3E6")
    val disabledColor = themeColor("#EBEBE4", "#EBEBE4")
    val onDisabledColor = themeColor("#C6C6C6", "#C6C6C6")
    val overlayColor = themeColor("#B3323232", "#B3323232")
    val separatorColor = themeColor("#979797", "#979797")

    /**
     * Delegation goes through the getValue extension in ThemedColorProvider.kt, which returns
     * color, so the dark-mode check runs on every access.
     */
    override val primary: Int by primaryColor
    override val secondary: Int by secondaryColor
    override val onSecondary: Int by onSecondaryColor
    override val secondaryVariant: Int by secondaryVariantColor
    override val background: Int by backgroundColor
    override val onBackground: Int by onBackgroundColor
    override val onBackground2: Int by onBackground2Color
    override val surface: Int by surfaceColor
    override val onSurface: Int by onSurfaceColor
    override val error: Int by errorColor
    override val onError: Int by onErrorColor
    override val disabled: Int by disabledColor
    override val onDisabled: Int by onDisabledColor
    override val overlay: Int by overlayColor
    override val separator: Int by separatorColor
}
