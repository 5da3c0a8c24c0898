/*
 * Contract for listing merchants and holding the one chosen merchant that other services use to
 * scope their requests.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.MerchantsResponse
import bike.x.admin.shared.common.model.Merchant

interface MerchantService {

    var selectedMerchant: Merchant

    suspend fun getMerchants(): ApiResponse<MerchantsResponse>
}
