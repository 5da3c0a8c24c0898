/*
 * Models three authentication states; only SignedIn carries data, an access token and an FbUser.
 */
package bike.x.admin.shared.common.services

import bike.x.admin.shared.auth.model.FbUser

sealed class AuthState {
    data class SignedIn(val accessToken: String, val user: FbUser): AuthState()
    object SignedOut: AuthState()
    object Unknown: AuthState()
}
