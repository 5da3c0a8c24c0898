/*
 * Sends the admin API's journey calls: fetch one journey, start one by POST and finish one by
 * PATCH. Each call switches to the injected coroutine context and builds a resource path under the
 * merchant currently selected in the merchant service. It then sends through the shared client and
 * decodes the reply as a Journey. A decoded reply is wrapped in ApiResponse.Success, and any
 * exception from sending or decoding is passed to toApiResponseError, so callers get a result
 * value instead of a thrown exception.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.Api
import bike.x.admin.shared.api.requests.MerchantRequest
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.toApiResponseError
import bike.x.admin.shared.common.model.Journey
import com.splendo.kaluga.base.utils.KalugaDate
import io.ktor.client.call.body
import io.ktor.client.plugins.resources.get
import io.ktor.client.plugins.resources.post
import io.ktor.client.plugins.resources.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class JourneyServiceImp(
    private val context: CoroutineContext
) : JourneyService, KoinComponent {

    /**
     * Both are injected lazily by Koin, so Api and MerchantService must be registered before any
     * method here first runs.
     */
    private val api: Api by inject()
    private val merchantService: MerchantService by inject()

    override suspend fun getJourney(journeyId: String) = withContext(context) {
        val client = api.client
        // Path nests merchant, journeys collection, then journey id; the selected merchant is read
        // on each call, so switching merchants retargets later requests.
        val resource = MerchantRequest.Id.JourneyRequest.Id(
            parent = MerchantRequest.Id.JourneyRequest(
                parent = MerchantRequest.Id(
                    merchantId = merchantService.selectedMerchant.id
                )
            ),
            journeyId = journeyId
        )
        try {
            client
                .get(
                    resource = resource
                )
                .body<Journey>()
                .let { ApiResponse.Success(it) }
        } catch (e: Exception) {
            e.toApiResponseError()
        }
    }

    override suspend fun createJourney(
        bikeId: String,
        startDateTime: KalugaDate,
        startParkingSpotId: String,
        subscriptionId: String,
        userId: String
    ) = withContext(context) {
        val client = api.client
        // Without a journey id this targets the journeys collection itself, where the POST creates
        // a journey and the reply is that new Journey.
        val resource = MerchantRequest.Id.JourneyRequest(
            parent = MerchantRequest.Id(
                merchantId = merchantService.selectedMerchant.id
            )
        )
        val body = StartJourneyBody(
            bikeId = bikeId,
            userId = userId,
            subscriptionId = subscriptionId,
            startDateTime = startDateTime,
            startParkingSpotId = startParkingSpotId
        )
        try {
            client
                .post(
                    resource = resource,
                ) {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
                .body<Journey>()
                .let { ApiResponse.Success(it) }
        } catch (e: Exception) {
            e.toApiResponseError()
        }
    }

    override suspend fun finishJourney(
        journeyId: String,
        endDate: KalugaDate,
        endParkingSpotId: String
    ) = withContext(context) {
        val client = api.client
        val resource = MerchantRequest.Id.JourneyRequest.Id(
            parent = MerchantRequest.Id.JourneyRequest(
                parent = MerchantRequest.Id(
                    merchantId = merchantService.selectedMerchant.id
                )
            ),
            journeyId = journeyId
        )
        // Only end time and end parking spot go in the body; the journey is identified by the
        // resource path.
        val body = EndJourneyBody(
            endDateTime = endDate,
            endParkingSpotId = endParkingSpotId
        )
        try {
            client
                .request(
                    resource = resource
                ) {
                    // The generic request builder is needed to send PATCH, updating the existing
                    // journey at its id path.
                    method = HttpMethod.Patch
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
                .body<Journey>()
                .let { ApiResponse.Success(it) }
        } catch (e: Exception) {
            e.toApiResponseError()
        }
    }
}
