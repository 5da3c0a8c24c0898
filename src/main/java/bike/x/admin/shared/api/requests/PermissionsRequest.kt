/*
 * Ktor resource for the /permissions path; it has no parameters.
 */
package bike.x.admin.shared.api.requests

import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

@Serializable
@Resource("/permissions")
class PermissionsRequest
