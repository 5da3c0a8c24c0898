/*
 * Holds a user's optional display name and required email address.
 */
package bike.x.admin.shared.auth.model

data class FbUser(
    val displayName: String?,
    val email: String
)
