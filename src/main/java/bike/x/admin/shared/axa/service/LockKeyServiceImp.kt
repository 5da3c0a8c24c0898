/*
 * Fetches the key of one lock for the currently selected merchant by posting to a nested merchant,
 * lock and key API resource, and wraps the outcome in an ApiResponse. The Api client and
 * MerchantService come from Koin, and the merchant is read each time getKey runs.
 */
package bike.x.admin.shared.axa.service

import bike.x.admin.shared.api.Api
import bike.x.admin.shared.api.toApiResponseError
import bike.x.admin.shared.api.requests.MerchantRequest
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.services.MerchantService
import bike.x.admin.shared.axa.model.LockKey

import com.splendo.kaluga.logging.debug

import io.ktor.client.call.body
import io.ktor.client.plugins.resources.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LockKeyServiceImp(
    private val context: CoroutineContext,
) : LockKeyService, KoinComponent {
    /**
     * Koin resolves both dependencies lazily on first access, so they must be registered before
     * getKey is called.
     */
    private val api: Api by inject()
    private val merchantService: MerchantService by inject()

    override suspend fun getKey(lockId: String): ApiResponse<LockKey> {
        // The whole request runs on the context given to the constructor rather than the caller's.
        return withContext(context) {
            debug("Fetching lock: lockId=$lockId")
            val client = api.client
            // The resource is built from the inside out: merchant id, that merchant's locks, the
            // lock with lockId, then its key.
            val resource = MerchantRequest.Id.LockRequest.Id.Key(
                MerchantRequest.Id.LockRequest.Id(
                    MerchantRequest.Id.LockRequest(
                        MerchantRequest.Id(
                            merchantId = merchantService.selectedMerchant.id,
                        ),
                    ),
                    lockId,
                ),
            )

            return@withContext try {
                // The endpoint expects a JSON POST with an empty object body
                val result = client.post(resource) {
                    contentType(ContentType.Application.Json)
                    setBody("{}")
                }.body<LockKey>()
                ApiResponse.Success(result)
            } catch (e: Exception) {
                e.toApiResponseError()
            }
        }
    }
}
