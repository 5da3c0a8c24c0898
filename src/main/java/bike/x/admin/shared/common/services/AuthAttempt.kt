/*
 * Sign-in outcome: success, or an error for no network or invalid credentials.
 */
package bike.x.admin.shared.common.services

sealed class AuthAttempt {
    object Success : AuthAttempt()
    sealed class Error : AuthAttempt() {
        object NoNetwork : Error()
        object InvalidCredentials : Error()
    }
}
