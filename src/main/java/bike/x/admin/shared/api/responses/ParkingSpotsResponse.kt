/*
 * A list of parking spots, with no page token.
 */
package bike.x.admin.shared.api.responses

import bike.x.admin.shared.common.model.ParkingSpot
import kotlinx.serialization.Serializable

@Serializable
data class ParkingSpotsResponse(
    val parkingSpots: List<ParkingSpot>
)
