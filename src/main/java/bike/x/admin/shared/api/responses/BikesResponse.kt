/*
 * A page of bikes, with the optional nextPageToken inherited from PaginatedResponse.
 */
package bike.x.admin.shared.api.responses

import bike.x.admin.shared.common.model.bike.Bike
import kotlinx.serialization.Serializable

@Serializable
data class BikesResponse(
    val bikes: List<Bike>
) : PaginatedResponse()
