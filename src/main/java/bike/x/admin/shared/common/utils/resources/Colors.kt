/*
 * Lists the color roles that UI code reads by name. In the shown code, BaseColors fills
 * transparent, blue, black and white, and AppColors fills all the remaining roles.
 */
package bike.x.admin.shared.common.utils.resources

interface Colors {
    val transparent: Int
    val primary: Int
    val blue: Int
    val black: Int
    val white: Int
    val secondary: Int
    val onSecondary: Int
    val secondaryVariant: Int
    val background: Int
    val onBackground: Int
    val onBackground2: Int
    val surface: Int
    val onSurface: Int
    val error: Int
    val onError: Int
    val disabled: Int
    val onDisabled: Int
    val overlay: Int
    val separator: Int
}
