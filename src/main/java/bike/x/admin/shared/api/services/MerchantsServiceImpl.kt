/*
 * Loads every merchant from the merchant root resource on the injected coroutine context. It also
 * keeps the caller's chosen merchant in memory, where services such as the lock service read it to
 * build their paths.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.Api
import bike.x.admin.shared.api.requests.MerchantRequest
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.MerchantsResponse
import bike.x.admin.shared.api.toApiResponseError
import bike.x.admin.shared.common.model.Merchant
import io.ktor.client.call.body
import io.ktor.client.plugins.resources.get
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class MerchantsServiceImpl(private val context: CoroutineContext) : MerchantService, KoinComponent {
    /**
     * Nothing in this class assigns it, so reading it before a caller sets it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var selectedMerchant: Merchant
    private val api: Api by inject()
    override suspend fun getMerchants(): ApiResponse<MerchantsResponse> {

        return withContext(context) {
            val client = api.client
            val request = MerchantRequest()
            try {
                ApiResponse.Success(client.get(request).body<MerchantsResponse>())
            } catch (e: Exception) {
                // Network and decoding failures become an error response instead of escaping to
                // the caller.
                e.toApiResponseError()
            }
        }
    }

}
