/*
 * Same shape as the subscriptions response, but holding a list of users on the PaginatedResponse
 * base.
 */
package bike.x.admin.shared.api.responses

import bike.x.admin.shared.common.model.User
import kotlinx.serialization.Serializable

@Serializable
data class UsersResponse(
    val users: List<User>
) : PaginatedResponse()
