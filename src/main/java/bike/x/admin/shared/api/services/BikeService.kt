/*
 * Declares suspending bike calls for paged listing, single lookup and status update, each
 * returning an ApiResponse wrapper.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.BikesResponse
import bike.x.admin.shared.common.model.bike.Bike
import bike.x.admin.shared.common.model.bike.BikeStatus

interface BikeService {
    suspend fun getBikes(nextPageToken: String? = null): ApiResponse<BikesResponse>
    suspend fun getBike(bikeId: String): ApiResponse<Bike>
    /**
     * Parking spot and defect default to null, so a status-only update needs just bikeId and
     * bikeStatus.
     */
    suspend fun updateBike(
        bikeId: String,
        bikeStatus: BikeStatus,
        parkingSpotId: String? = null,
        defect: String? = null
    ): ApiResponse<Bike>
}
