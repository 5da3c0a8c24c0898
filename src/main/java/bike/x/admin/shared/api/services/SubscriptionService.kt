/*
 * Declares a suspending lookup of one user's subscriptions, with the result wrapped in
 * ApiResponse.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.SubscriptionsResponse

interface SubscriptionService {
    suspend fun getSubscriptions(userId: String): ApiResponse<SubscriptionsResponse>
}
