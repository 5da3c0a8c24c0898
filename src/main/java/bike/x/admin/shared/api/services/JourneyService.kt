/*
 * Contract for reading, creating and finishing journeys; each call suspends and returns the
 * Journey wrapped in an ApiResponse rather than bare, so callers must unwrap it.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.common.model.Journey
import com.splendo.kaluga.base.utils.KalugaDate

interface JourneyService {
    suspend fun getJourney(journeyId: String): ApiResponse<Journey>
    suspend fun createJourney(
        bikeId: String,
        startDateTime: KalugaDate,
        startParkingSpotId: String,
        subscriptionId: String,
        userId: String
    ): ApiResponse<Journey>
    suspend fun finishJourney(journeyId: String, endDate: KalugaDate, endParkingSpotId: String): ApiResponse<Journey>
}
