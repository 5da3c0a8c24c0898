/*
 * Bike change body; defect and parkingSpotId may be null, and bikeStatus goes out under the JSON
 * key "status".
 */
package bike.x.admin.shared.api.services

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BikeUpdate(
    val defect: String?,
    val parkingSpotId: String?,
    @SerialName("status") val bikeStatus: String
)
