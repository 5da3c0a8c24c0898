/*
 * Partial app configuration that fixes the API base path to the root, leaving subclasses to supply
 * the rest.
 */
package bike.x.admin.shared.common.model.app

abstract class BaseAppConfiguration : AppConfiguration {
    override val basePath: String = "/"
}
