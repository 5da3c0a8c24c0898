/*
 * Contract for fetching one parking spot, all parking spots, or the spots tied to a user and an
 * optional subscription.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.ParkingSpotsResponse
import bike.x.admin.shared.common.model.ParkingSpot

interface ParkingSpotService {

    suspend fun getParkingSpot(parkingSpotId: String): ApiResponse<ParkingSpot>

    suspend fun getParkingSpots(): ApiResponse<ParkingSpotsResponse>

    /**
     * Omitting subscriptionId passes null.
     */
    suspend fun getParkingSpotsForUserSub(userId: String, subscriptionId: String? = null): ApiResponse<ParkingSpotsResponse>
}
