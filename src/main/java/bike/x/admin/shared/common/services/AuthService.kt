package bike.x.admin.shared.common.services

import bike.x.admin.shared.common.model.Merchant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface AuthService {
    val accessToken: String?
    val authState: StateFlow<AuthState>
    fun hasDamageReportPermission(merchant: Merchant): Flow<Boolean>
    suspend fun signIn(email: String, password: String): AuthAttempt
    suspend fun signOut(): Unit
    suspend fun refreshAccessToken()
}
