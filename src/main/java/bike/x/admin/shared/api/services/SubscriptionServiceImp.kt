/*
 * Fetches a user's subscriptions for the currently selected merchant over HTTP. The Api client and
 * MerchantService come from Koin, and the request runs on the injected coroutine context. A nested
 * typed resource builds the URL, and any exception is turned into an ApiResponse error rather than
 * thrown to the caller.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.Api
import bike.x.admin.shared.api.requests.MerchantRequest
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.SubscriptionsResponse
import bike.x.admin.shared.api.toApiResponseError
import com.splendo.kaluga.logging.debug
import io.ktor.client.call.body
import io.ktor.client.plugins.resources.get
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class SubscriptionServiceImp(
    private val context: CoroutineContext
) : SubscriptionService, KoinComponent {

    /**
     * Both dependencies are resolved lazily from Koin on first access, so their definitions must
     * be registered before getSubscriptions runs.
     */
    private val api: Api by inject()
    private val merchantService: MerchantService by inject()

    override suspend fun getSubscriptions(
        userId: String
    ): ApiResponse<SubscriptionsResponse> {
        return withContext(context) {
            debug("Fetching all subscriptions..")
            val client = api.client
            // The resource path is built inside-out: the selected merchant's id, then the users
            // segment, the given userId, and finally subscriptions. selectedMerchant is read again
            // on every call.
            val request = MerchantRequest.Id.UserRequest.Id.UserSubscriptions(
                MerchantRequest.Id.UserRequest.Id(
                    MerchantRequest.Id.UserRequest(
                        MerchantRequest.Id(
                            merchantId = merchantService.selectedMerchant.id
                        )
                    ),
                    userId
                )
            )
            try {
                val response: HttpResponse = client.get(request)
                ApiResponse.Success(body = response.body<SubscriptionsResponse>())
            } catch (e: Exception) {
                // Network failures and body deserialization errors both land here and become an
                // error response.
                e.toApiResponseError()
            }
        }
    }
}
