/*
 * Serializable permission name with an optional merchant that defaults to null when absent.
 */
package bike.x.admin.shared.common.model

import kotlinx.serialization.Serializable

@Serializable
data class Permission(
    val name: String,
    val merchant: String? = null,
)
