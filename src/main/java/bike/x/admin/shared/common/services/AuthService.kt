/*
 * Declares authentication operations: an access token, observable auth state, sign-in returning an
 * AuthAttempt, sign-out, token refresh and a per-merchant damage-report permission check.
 */
package bike.x.admin.shared.common.services

import bike.x.admin.shared.auth.model.FbUser
import bike.x.admin.shared.common.model.Merchant
import dev.gitlive.firebase.auth.FirebaseUser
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

/**
 * The !! throws a NullPointerException when the Firebase user has no email.
 */
fun FirebaseUser.toUser() = FbUser(displayName, email!!)
