/*
 * Fetches parking spots for the currently selected merchant from the admin API and wraps each
 * result in ApiResponse. Each method switches to the injected coroutine context, builds a nested
 * typed resource path rooted at merchantService.selectedMerchant.id, sends a GET through the
 * shared Api client and decodes the body. Any exception from building the path, the request or
 * decoding is turned into an error response by toApiResponseError instead of propagating. The
 * selected merchant is read on every call, so switching merchants changes the next request's path.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.Api
import bike.x.admin.shared.api.requests.MerchantRequest
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.ParkingSpotsResponse
import bike.x.admin.shared.api.toApiResponseError
import bike.x.admin.shared.common.model.ParkingSpot
import io.ktor.client.call.body
import io.ktor.client.plugins.resources.get
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ParkingSpotServiceImp(context: CoroutineContext) : ParkingSpotService, KoinComponent {
    private val context: CoroutineContext = context
    /**
     * Both dependencies are resolved lazily from Koin on first use, not at construction.
     */
    private val api: Api by inject()
    private val merchantService: MerchantService by inject()

    /**
     * The spot id is nested under the merchant's parking-spot collection; success carries the
     * decoded ParkingSpot.
     */
    override suspend fun getParkingSpot(parkingSpotId: String): ApiResponse<ParkingSpot> =
        withContext(context) {
            try {
                api.client.get(
                    MerchantRequest.Id.ParkingSpotRequest.Id(
                        MerchantRequest.Id.ParkingSpotRequest(
                            MerchantRequest.Id(merchantId = merchantService.selectedMerchant.id)
                        ),
                        parkingSpotId
                    )
                ).body<ParkingSpot>().let { ApiResponse.Success(it) }
            } catch (e: Exception) {
                e.toApiResponseError()
            }
        }

    /**
     * Same merchant-scoped collection path as getParkingSpot, without a spot id, decoded as a
     * ParkingSpotsResponse.
     */
    override suspend fun getParkingSpots(): ApiResponse<ParkingSpotsResponse> =
        withContext(context) {
            try {
                api.client.get(
                    MerchantRequest.Id.ParkingSpotRequest(
                        MerchantRequest.Id(merchantId = merchantService.selectedMerchant.id)
                    )
                ).body<ParkingSpotsResponse>().let { ApiResponse.Success(it) }
            } catch (e: Exception) {
                e.toApiResponseError()
            }
        }

    override suspend fun getParkingSpotsForUserSub(
        userId: String,
        subscriptionId: String?
    ): ApiResponse<ParkingSpotsResponse> =
        withContext(context) {
            try {
                // The path nests merchant, user, the user's subscriptions and one subscription id
                // before the parking-spot segment. A null subscriptionId throws inside the try, so
                // it comes back as an error response.
                api.client.get(
                    MerchantRequest.Id.UserRequest.Id.UserSubscriptions.Id.SubscriptionParkingSpots(
                        MerchantRequest.Id.UserRequest.Id.UserSubscriptions.Id(
                            MerchantRequest.Id.UserRequest.Id.UserSubscriptions(
                                MerchantRequest.Id.UserRequest.Id(
                                    MerchantRequest.Id.UserRequest(
                                        MerchantRequest.Id(
                                            merchantId = merchantService.selectedMerchant.id
                                        )
                                    ),
                                    userId
                                )
                            ),
                            subscriptionId!!
                        )
                    )
                ).body<ParkingSpotsResponse>().let { ApiResponse.Success(it) }
            } catch (e: Exception) {
                e.toApiResponseError()
            }
        }
}
