/*
 * Serializable merchant that can be used as an IdentifiableItem.
 */
package bike.x.admin.shared.common.model

import bike.x.admin.shared.common.model.ui.IdentifiableItem
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The transient label is skipped when encoding, and decoding rebuilds it from name.
 */
@Serializable
data class Merchant(
    override val id: String,
    val name: String,
    @Transient
    override val label: String = name,
) : IdentifiableItem()
