/*
 * Request body for starting a journey on a bike. The start time is serialized through
 * DateSerializer, and reservationId defaults to null.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.DateSerializer
import com.splendo.kaluga.base.utils.KalugaDate
import kotlinx.serialization.Serializable

@Serializable
data class StartJourneyBody(
    val bikeId: String,
    val reservationId: String? = null,
    @Serializable(with = DateSerializer::class) val startDateTime: KalugaDate,
    val startParkingSpotId: String,
    val subscriptionId: String,
    val userId: String
)
