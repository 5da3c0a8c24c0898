/*
 * A list of merchants; unlike bikes, it carries no page token.
 */
package bike.x.admin.shared.api.responses

import bike.x.admin.shared.common.model.Merchant
import kotlinx.serialization.Serializable

@Serializable
data class MerchantsResponse(
    val merchants: List<Merchant>
)
