/*
 * Fetches a lock's key by lock id, suspending and wrapped in ApiResponse.
 */
package bike.x.admin.shared.axa.service

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.axa.model.LockKey

interface LockKeyService {
    suspend fun getKey(lockId: String): ApiResponse<LockKey>
}
