/*
 * Serializable id and link pair; equality and hashing compare both fields.
 */
package bike.x.admin.shared.common.model.refs

import kotlinx.serialization.Serializable

@Serializable
data class Ref(
    val id: String,
    val link: String
)
