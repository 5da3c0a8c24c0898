/*
 * Holds a bike track's start and end times, its list of type strings and a version, as a
 * kotlinx-serializable value.
 */
package bike.x.admin.shared.common.model.subscription

import bike.x.admin.shared.api.DateSerializer
import com.splendo.kaluga.base.utils.KalugaDate
import kotlinx.serialization.Serializable

/**
 * Both dates are encoded and decoded by DateSerializer, so their wire format is whatever that
 * serializer defines.
 */
@Serializable
data class BikeTrack (
    @Serializable(DateSerializer::class)
    val endDateTime: KalugaDate,

    @Serializable(DateSerializer::class)
    val startDateTime: KalugaDate,

    val types: List<String>,
    val version: String
)
