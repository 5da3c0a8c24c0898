/*
 * Fetches the users of the currently selected merchant over HTTP, using typed resource requests
 * nested under that merchant's id. Api and MerchantService are resolved through Koin when first
 * used. Both calls run on the injected coroutine context and return any exception as an error
 * response instead of throwing it.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.Api
import bike.x.admin.shared.api.requests.MerchantRequest
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.UsersResponse
import bike.x.admin.shared.api.toApiResponseError
import bike.x.admin.shared.common.model.User
import com.splendo.kaluga.logging.debug
import io.ktor.client.call.body
import io.ktor.client.plugins.resources.get
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class UserServiceImp(
    private val context: CoroutineContext
) : UserService, KoinComponent {

    private val api: Api by inject()
    private val merchantService: MerchantService by inject()

    override suspend fun getUsers(): ApiResponse<UsersResponse> {
        return withContext(context) {
            debug("Fetching all users..")
            val client = api.client
            // The merchant id is read on every call, so results follow whichever merchant is
            // selected at that moment.
            val request = MerchantRequest.Id.UserRequest(MerchantRequest.Id(merchantId = merchantService.selectedMerchant.id))
            try {
                // Failures in the request or in decoding the body both land in the catch below.
                val response: UsersResponse = client.get(request).body()
                ApiResponse.Success(response)
            } catch (e: Exception) {
                e.toApiResponseError()
            }
        }
    }

    override suspend fun getUser(userId: String): ApiResponse<User> {
        return withContext(context) {
            debug("Fetching user: userId=$userId")
            val client = api.client
            // The single-user resource is nested under the merchant's user list, so its path
            // carries both the merchant id and userId.
            val request = MerchantRequest.Id.UserRequest.Id(
                MerchantRequest.Id.UserRequest(MerchantRequest.Id(merchantId = merchantService.selectedMerchant.id)),
                userId
            )
            try {
                val user: User = client.get(request).body()
                ApiResponse.Success(user)
            } catch (e: Exception) {
                e.toApiResponseError()
            }
        }
    }
}
