/*
 * Contract for fetching a single lock by id, returned wrapped in ApiResponse.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.common.model.Lock

interface LockService {
    suspend fun getLock(lockId: String): ApiResponse<Lock>
}
