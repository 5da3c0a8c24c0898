/*
 * Serializable user record usable as an identifiable item; its label falls back to the email when
 * omitted.
 */
package bike.x.admin.shared.common.model

import bike.x.admin.shared.common.model.ui.IdentifiableItem
import kotlinx.serialization.Serializable

@Serializable
data class User(
    override val id: String,
    val email: String,
    val externalId: String? = null,
    override val label: String = email
) : IdentifiableItem()
