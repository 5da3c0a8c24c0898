/*
 * Fetches and updates bikes of the merchant that is selected when each call runs, returning
 * results wrapped in ApiResponse. Each method switches to the injected coroutine context, reads
 * the client and the merchant id, builds a nested typed resource (merchant, then its bikes, then
 * optionally one bike), sends the request and decodes the body. Exceptions thrown while sending or
 * decoding become error responses through toApiResponseError.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.Api
import bike.x.admin.shared.api.requests.MerchantRequest
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.BikesResponse
import bike.x.admin.shared.api.toApiResponseError
import bike.x.admin.shared.common.model.bike.Bike
import bike.x.admin.shared.common.model.bike.BikeStatus
import io.ktor.client.call.body
import io.ktor.client.plugins.resources.get
import io.ktor.client.plugins.resources.patch
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

/**
 * All request work in this class runs on the coroutine context given here.
 */
class BikeServiceImp(
    private val context: CoroutineContext,
) : BikeService, KoinComponent {

    /**
     * Koin's inject resolves the Api and the MerchantService lazily, on first use.
     */
    private val api: Api by inject()
    private val merchantService: MerchantService by inject()

    override suspend fun getBikes(nextPageToken: String?): ApiResponse<BikesResponse> =
        withContext(context) {
            // Client and resource are resolved before the request; failures here are not mapped to an error response
            val client = api.client
            val merchantId = merchantService.selectedMerchant.id
            // A null nextPageToken is passed through unchanged as the resource's page token.
            val resource = MerchantRequest.Id.BikeRequest(
                parent = MerchantRequest.Id(merchantId = merchantId),
                pageToken = nextPageToken,
            )
            try {
                val response =
                    client.get(resource)
                val authenticationResponse: BikesResponse =
                    response.body<BikesResponse>()
                return@withContext ApiResponse.Success(authenticationResponse)
            } catch (e: Exception) {
                // The try also covers body decoding, so a malformed payload becomes an error
                // response rather than an exception.
                e.toApiResponseError()
            }
        }

    override suspend fun getBike(bikeId: String): ApiResponse<Bike> {
        return withContext(context) {
            val client = api.client
            val merchantId = merchantService.selectedMerchant.id
            // The single-bike path nests an id under a BikeRequest that gets no page token.
            val resource = MerchantRequest.Id.BikeRequest.Id(
                parent = MerchantRequest.Id.BikeRequest(
                    parent = MerchantRequest.Id(merchantId = merchantId),
                ),
                bikeId = bikeId
            )
            try {
                val response =
                    client.get(resource)
                val authenticationResponse: Bike =
                    response.body<Bike>()
                return@withContext ApiResponse.Success(authenticationResponse)
            } catch (e: Exception) {
                e.toApiResponseError()
            }
        }
    }

    override suspend fun updateBike(
        bikeId: String,
        bikeStatus: BikeStatus,
        parkingSpotId: String?,
        defect: String?
    ): ApiResponse<Bike> {
        return withContext(context) {
            val client = api.client
            val merchantId = merchantService.selectedMerchant.id
            val resource = MerchantRequest.Id.BikeRequest.Id(
                parent = MerchantRequest.Id.BikeRequest(
                    parent = MerchantRequest.Id(merchantId = merchantId),
                ),
                bikeId = bikeId
            )
            // The status travels as the value of bikeStatus.status, while parkingSpotId and defect
            // are passed on exactly as given, null included.
            val update = BikeUpdate(
                defect = defect,
                parkingSpotId = parkingSpotId,
                bikeStatus = bikeStatus.status
            )
            try {
                val response =
                    client.patch(resource) {
                        // Setting the JSON content type makes the client's serializer encode the
                        // update object as JSON.
                        contentType(ContentType.Application.Json)
                        setBody(update)
                    }
                val authenticationResponse: Bike =
                    response.body<Bike>()

                // On success the caller gets the bike as the server returns it after the patch.
                return@withContext ApiResponse.Success(authenticationResponse)
            } catch (e: Exception) {
                e.toApiResponseError()
            }
        }
    }
}
