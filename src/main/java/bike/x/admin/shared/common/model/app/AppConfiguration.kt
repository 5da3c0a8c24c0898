package bike.x.admin.shared.common.model.app

import com.splendo.kaluga.permissions.base.Permission

/**
 * Interface defining the details for the app and version to run
 */
interface AppConfiguration {
    /**
     * The environment of the app
     * @see Environment
     */
    val env: Environment

    /**
     * The name of the client to identify with
     */
    val client: String

    /**
     * The host to use for APIs
     */
    val host: String

    /**
     * The basePath to use for APIs
     */
    val basePath: String

    /**
     * The version of the client
     */
    val version: String

    /**
     * A List of services that should be monitored throughout the app
     */
    val systemServices: List<SystemService>

    /**
     * A Map of permission that should be used throughout the app.
     */
    val permissions: Map<AppPermission, Set<Permission>>
}
