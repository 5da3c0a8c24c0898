/*
 * Holds one subscription as a serializable record whose optional dates pass through
 * DateSerializer, and exposes id and label for use as an identifiable item.
 */
package bike.x.admin.shared.common.model.subscription

import bike.x.admin.shared.api.DateSerializer
import bike.x.admin.shared.common.model.ui.IdentifiableItem
import com.splendo.kaluga.base.utils.KalugaDate
import kotlinx.serialization.Serializable

/**
 * Label falls back to name when absent; startDateTime and bikeTracks have no default, so decoding
 * with default settings requires them even when null.
 */
@Serializable
data class Subscription(
    override val id: String,
    val name: String,
    val externalId: String? = null,
    val externalLink: String? = null,
    @Serializable(with = DateSerializer::class) val endDateTime: KalugaDate? = null,
    val ownerId: String? = null,
    @Serializable(with = DateSerializer::class) val startDateTime: KalugaDate?,
    val bikeTracks: List<BikeTrack>?,
    val valid: Boolean,
    override val label: String = name
) : IdentifiableItem()
