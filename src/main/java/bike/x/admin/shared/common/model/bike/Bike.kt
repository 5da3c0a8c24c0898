/*
 * Serializable bike record. label is @Transient with a default of id, so it is never read from or
 * written to JSON and always equals the id after decoding.
 */
package bike.x.admin.shared.common.model.bike

import bike.x.admin.shared.common.model.refs.ParkingSpotRef
import bike.x.admin.shared.common.model.refs.Ref
import bike.x.admin.shared.common.model.ui.IdentifiableItem
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Bike(
    override val id: String,
    val status: BikeStatus,
    val defect: String? = null,
    val parkingSpot: ParkingSpotRef? = null,
    val journey: Ref? = null,
    val lock: Ref,
    @Transient override val label: String = id,
) : IdentifiableItem()
