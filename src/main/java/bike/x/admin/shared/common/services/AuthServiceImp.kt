/*
 * Wraps Firebase email and password sign-in and publishes the session as a StateFlow of AuthState,
 * along with the user's permission list fetched from the backend API. On construction it starts a
 * collector on the main dispatcher that passes Firebase auth-state changes to AuthStateCollector,
 * which receives this instance. The internal members are visible to that helper. signIn and
 * signOut only call Firebase inside the injected context and do not write _authState themselves,
 * while refreshAccessToken sets it directly from the current user's token. accessToken and
 * hasDamageReportPermission are read-only views over that shared state.
 */
package bike.x.admin.shared.common.services

import bike.x.admin.shared.api.Api
import bike.x.admin.shared.api.requests.PermissionsRequest
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.PermissionsResponse
import bike.x.admin.shared.api.toApiResponseError
import bike.x.admin.shared.common.model.Merchant
import bike.x.admin.shared.common.model.Permission

import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.splendo.kaluga.logging.debug

import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.auth.FirebaseAuth
import dev.gitlive.firebase.auth.auth

import io.ktor.client.call.body
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.plugin
import io.ktor.client.plugins.resources.get

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The constructor context is used only by signIn and signOut; the init collector runs in
 * coroutineScope, and refreshAccessToken runs in the caller's context.
 */
class AuthServiceImp(private val context: CoroutineContext) : AuthService, KoinComponent {

    private val api: Api by inject()

    internal val logTag = "AuthService"
    private val coroutineScope = CoroutineScope(Dispatchers.Main.immediate)

    internal val auth: FirebaseAuth = Firebase.auth
    /**
     * Starts as Unknown until the collector or refreshAccessToken sets it, and returns to Unknown
     * if the collector fails.
     */
    internal val _authState = MutableStateFlow<AuthState>(AuthState.Unknown)
    override val authState: StateFlow<AuthState> = _authState.asStateFlow()
    /**
     * Stays empty until getUserPermissions succeeds, and is reset to empty whenever a fetch fails,
     * a refresh fails or the collector fails.
     */
    internal val userPermissions = MutableStateFlow(listOf<Permission>())

    init {
        coroutineScope.launch {
            try {
                // Keep the auth state and permissions in sync with the signed-in Firebase user
                auth.authStateChanged.collect(AuthStateCollector(this@AuthServiceImp, this))
            } catch (e: Exception) {
                // Both flows are reset so no stale SignedIn token or permission list outlives a
                // broken observer.
                _authState.value = AuthState.Unknown
                userPermissions.value = emptyList()
                debug(logTag, "Failed to initialize auth state observer: $e")
                debug(logTag, "Auth state changed to Unknown")
            }
        }
    }

    /**
     * A token exists only in SignedIn; for example, after a failed refresh the state is SignedOut
     * and this yields null.
     */
    override val accessToken: String?
        get() = when (val state = _authState.value) {
            is AuthState.SignedIn -> state.accessToken
            AuthState.SignedOut, AuthState.Unknown -> null
        }

    /**
     * Each call builds a new flow over the same shared userPermissions for the given merchant.
     */
    override fun hasDamageReportPermission(merchant: Merchant): Flow<Boolean> =
        AuthServiceImpDamageReportPermissionFlow(userPermissions, merchant)

    override suspend fun signIn(email: String, password: String): AuthAttempt {
        return withContext(context) {
            debug(logTag, "Signing in for $email")
            return@withContext try {
                val user = auth.signInWithEmailAndPassword(
                    email = email, password = password
                ).user
                // A sign-in that returns no user is reported the same way as wrong credentials.
                if (user == null) {
                    debug(logTag, "Invalid user credentials")
                    AuthAttempt.Error.InvalidCredentials
                } else {
                    // The forced refresh fetches a fresh ID token, but here it is only checked for
                    // null and is not written to _authState.
                    val accessToken = user.getIdToken(forceRefresh = true)

                    if (accessToken == null) {
                        debug(logTag, "Invalid user credentials")
                        AuthAttempt.Error.InvalidCredentials
                    } else {
                        debug(logTag, "User ${user.displayName} signed in")
                        AuthAttempt.Success
                    }
                }
            } catch (e: Exception) {
                debug(logTag, "Sign in failed: $e")
                // Only FirebaseNetworkException maps to NoNetwork; invalid user, invalid
                // credentials, too many requests and every other exception map to
                // InvalidCredentials.
                when (e) {
                    is FirebaseAuthInvalidUserException, is FirebaseAuthInvalidCredentialsException -> {
                        AuthAttempt.Error.InvalidCredentials
                    }
                    is FirebaseAuthUserCollisionException -> TODO()
                    is FirebaseNetworkException -> {
                        AuthAttempt.Error.NoNetwork
                    }
                    is FirebaseTooManyRequestsException -> AuthAttempt.Error.InvalidCredentials
                    else -> {
                        AuthAttempt.Error.InvalidCredentials
                    }
                }
            }
        }
    }

    override suspend fun signOut() {
        withContext(context) {
            debug("Signing out..")
            // _authState and userPermissions are not changed by this method.
            auth.signOut()
        }
    }

    override suspend fun refreshAccessToken() {
        debug(logTag, "Refreshing access token..")
        val user = auth.currentUser
        val accessToken = user?.getIdToken(forceRefresh = true)
        // A missing user or a null token both lead to SignedOut with cleared permissions; on
        // success the permissions are not refetched.
        if (user == null || accessToken == null) {
            _authState.value = AuthState.SignedOut
            userPermissions.value = emptyList()
            debug(logTag, "Failed to refresh access token, signing out")
        } else {
            _authState.value = AuthState.SignedIn(accessToken, user.toUser())
            debug(logTag, "Access token refreshed")
        }
    }

    internal suspend fun getUserPermissions() {
        val response: ApiResponse<PermissionsResponse> = try {
            // Any exception, including a failure to decode the body, is turned into an ApiResponse
            // error by toApiResponseError.
            ApiResponse.Success(api.client.get(PermissionsRequest()).body<PermissionsResponse>())
        } catch (e: Exception) {
            e.toApiResponseError()
        }
        when (response) {
            is ApiResponse.Success<PermissionsResponse> -> {
                userPermissions.value = response.body.permissions
            }
            is ApiResponse.Error -> {
                // The message is logged only when an error body with a message exists, but the
                // permissions are cleared in every error case.
                response.errorBody?.message?.let {
                    debug(it)
                }
                userPermissions.value = emptyList()
            }
        }
    }

    /**
     * first() throws NoSuchElementException if the client has no BearerAuthProvider; clearToken
     * drops Ktor's cached bearer tokens so they are loaded again on the next request.
     */
    internal fun clearAccessToken() {
        api.client
            .authProviders.filterIsInstance<BearerAuthProvider>()
            .first().clearToken()
    }
}
