/*
 * Holds one bike journey as a serializable record whose start and end timestamps go through
 * DateSerializer, linking bike, user, subscription and parking spots by reference.
 */
package bike.x.admin.shared.common.model

import bike.x.admin.shared.api.DateSerializer
import bike.x.admin.shared.common.model.refs.ParkingSpotRef
import bike.x.admin.shared.common.model.refs.Ref
import com.splendo.kaluga.base.utils.KalugaDate
import kotlinx.serialization.Serializable

/**
 * The end date and end parking spot default to null, so they may be missing from the input, while
 * start fields and location have no default and must be present.
 */
@Serializable
data class Journey(
    val id: String,
    val bike: Ref,
    @Serializable(with = DateSerializer::class) val endDateTime: KalugaDate? = null,
    val endParkingSpot: ParkingSpotRef? = null,
    val lastKnownLocation: Location,
    @Serializable(with = DateSerializer::class) val startDateTime: KalugaDate,
    val startParkingSpot: ParkingSpotRef,
    val status: String,
    val subscription: Ref,
    val user: Ref,
)
