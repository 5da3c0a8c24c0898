/*
 * Fetches one lock belonging to the currently selected merchant over the shared HTTP client. It
 * nests typed resources (merchant id, locks, lock id) to build the request path. It returns either
 * the decoded lock or an error response.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.Api
import bike.x.admin.shared.api.requests.MerchantRequest
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.toApiResponseError
import bike.x.admin.shared.common.model.Lock
import com.splendo.kaluga.logging.debug
import io.ktor.client.call.body
import io.ktor.client.plugins.resources.get
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class LockServiceImp(
    private val context: CoroutineContext,
): LockService, KoinComponent {

    private val api: Api by inject()
    private val merchantService: MerchantService by inject()

    override suspend fun getLock(lockId: String): ApiResponse<Lock> =
        withContext(context) {
            debug("Fetching lock: lockId=$lockId")
            val client = api.client
            // The merchant id is read here, outside the try, so selectedMerchant must already be
            // assigned. If it is not, the exception propagates instead of becoming an error
            // response.
            val lockResource = MerchantRequest.Id.LockRequest.Id(MerchantRequest.Id.LockRequest(MerchantRequest.Id(merchantId = merchantService.selectedMerchant.id)), lockId = lockId)
            try {
                val response = client.get(lockResource)
                ApiResponse.Success(response.body<Lock>())
            } catch (e: Exception) {
                // Exceptions from the request or from decoding the body are returned as an error
                // value rather than thrown.
                e.toApiResponseError()
            }
        }

}
