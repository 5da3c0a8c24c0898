/*
 * Serializable value pairing a parking spot's id and link with its name.
 */
package bike.x.admin.shared.common.model.refs

import kotlinx.serialization.Serializable

@Serializable
data class ParkingSpotRef(
    val id: String,
    val link: String,
    val name: String
)
