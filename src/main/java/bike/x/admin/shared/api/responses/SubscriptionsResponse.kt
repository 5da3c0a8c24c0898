/*
 * Serializable response holding a list of subscriptions, extending PaginatedResponse for whatever
 * paging data that base class carries.
 */
package bike.x.admin.shared.api.responses

import bike.x.admin.shared.common.model.subscription.Subscription
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionsResponse(
    val subscriptions: List<Subscription>
) : PaginatedResponse()
