/*
 * Serializable pair of single-precision latitude and longitude values.
 */
package bike.x.admin.shared.common.model

import kotlinx.serialization.Serializable

@Serializable
data class Location(val latitude: Float, val longitude: Float)
