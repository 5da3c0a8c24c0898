/*
 * Serializable wrapper for a list of permissions.
 */
package bike.x.admin.shared.api.responses

import bike.x.admin.shared.common.model.Permission
import kotlinx.serialization.Serializable

@Serializable
data class PermissionsResponse(
    val permissions: List<Permission>
)
