/*
 * Error payload; either field may be missing, and then it reads null.
 */
package bike.x.admin.shared.api.responses

import kotlinx.serialization.Serializable

@Serializable
data class ErrorBody(
    val error: String? = null,
    val message: String? = null,
)
