/*
 * Bike states; each entry's status string matches its own name.
 */
package bike.x.admin.shared.common.model.bike

import kotlinx.serialization.Serializable

@Serializable
enum class BikeStatus(val status: String) {
    AVAILABLE("AVAILABLE"),
    IN_USE("IN_USE"),
    MAINTENANCE("MAINTENANCE"),
    BROKEN("BROKEN"),
}
