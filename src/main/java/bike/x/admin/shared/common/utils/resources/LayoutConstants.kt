/*
 * Holds fixed layout measures as plain Float values. No unit is attached, so each caller decides
 * how a value is interpreted.
 */
package bike.x.admin.shared.common.utils.resources

object LayoutConstants {
    val toolbarHeight: Float = 70f

    val paddingTiny: Float = 4f
    val paddingSmall: Float = 4f
    val paddingMedium: Float = 8f
    val paddingLarge: Float = 16f

    val cornerRadiusSmall: Float = 10f
    val cornerRadiusMedium: Float = 15f

    val iconSizeSmall: Float = 24f

    val defaultButtonSize: Float = 70f

    val textFieldHeight: Float = 70f
}
