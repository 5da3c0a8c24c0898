/*
 * Body for ending a journey: the end time is encoded by DateSerializer, next to the id of the end
 * parking spot.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.DateSerializer
import com.splendo.kaluga.base.utils.KalugaDate
import kotlinx.serialization.Serializable

@Serializable
data class EndJourneyBody(
    @Serializable(with = DateSerializer::class) val endDateTime: KalugaDate,
    val endParkingSpotId: String
)
