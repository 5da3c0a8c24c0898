/*
 * Turns each emitted Firebase user into an AuthState on the auth service. A fetched ID token gives
 * SignedIn and loads permissions; otherwise the state becomes SignedOut and permissions are
 * emptied.
 */
package bike.x.admin.shared.common.services

import bike.x.admin.shared.auth.model.FbUser

import com.splendo.kaluga.logging.debug

import dev.gitlive.firebase.auth.FirebaseUser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class AuthStateCollector(
    private val authService: AuthServiceImp,
    private val scope: CoroutineScope,
) : FlowCollector<FirebaseUser?> {
    override suspend fun emit(value: FirebaseUser?) {
        authService.run {
            auth.currentUser?.reload()
            // signedIn is a null check on the let result, which is what getUserPermissions()
            // returns; a null user or a null token gives false.
            val signedIn = value?.run {
                getIdToken(forceRefresh = true)?.let { token ->
                    debug(logTag, "Auth state changed to SignedIn")
                    _authState.value = AuthState.SignedIn(token, FbUser(displayName, email!!))
                    getUserPermissions()
                }
            } != null
            if (!signedIn) {
                debug(logTag, "Auth state changed to SignedOut")
                _authState.value = AuthState.SignedOut
                userPermissions.value = emptyList()
            }

            // Runs after either branch, on every emission.
            authService.clearAccessToken()
        }
    }
}
