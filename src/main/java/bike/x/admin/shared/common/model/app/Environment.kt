package bike.x.admin.shared.common.model.app

/**
 * The possible environments for the app.
 */
enum class Environment(val stringValue: String) {
    /**
     * Development environment
     */
    DEV("Dev"),
    /**
     * Staging environment
     */
    STAGING("Staging"),
    /**
     * Production environment
     */
    PRODUCTION("Production");

    /**
     * Lets Environment("Staging") read like a constructor; matching is exact and case-sensitive,
     * so "dev" gives null.
     */
    companion object {
        /**
         * Gets an [Environment] for a given [String].
         * @param value the [String] value of the environment
         * @returns nullable [Environment] describing the environment if the [String] maps to a supported environment
         */
        operator fun invoke(value: String): Environment? = values().find { it.stringValue == value }
    }
}
