package bike.x.admin.shared.common.utils.resources

/**
 * Unlike Colors, this returns an unparsed string, and the caller must parse it.
 */
interface TargetColors {
    /**
     * Returns a target-specific color string for the given color key
     */
    fun targetColorString(key: String): String
}
