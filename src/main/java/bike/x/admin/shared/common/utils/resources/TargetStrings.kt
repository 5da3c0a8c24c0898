package bike.x.admin.shared.common.utils.resources

/**
 * The return is non-null, so implementations must answer every key they receive.
 */
interface TargetStrings {
    /**
     * Returns a target-specific string for the given key
     */
    fun targetString(key: String): String
}
