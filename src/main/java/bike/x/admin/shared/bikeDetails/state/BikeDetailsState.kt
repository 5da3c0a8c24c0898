/*
 * Holds the bike section of a details screen as one of three states, each with the same title
 * styled as a title. Loading has no rows. A load error shows as one error-styled row. A found bike
 * builds its rows once, when the state is created, from the bike's status and parking spot.
 * Clicking a found bike's row passes that bike back to a callback the caller supplies, so the
 * state holds data and wiring but takes no action itself.
 */
package bike.x.admin.shared.bikeDetails.state

import bike.x.admin.shared.common.model.bike.Bike
import bike.x.admin.shared.common.model.bike.BikeStatus
import bike.x.admin.shared.common.utils.resources.TextStyles
import com.splendo.kaluga.resources.view.KalugaLabel

sealed class BikeDetailsState: DetailsState() {

    override val title: KalugaLabel.Plain = KalugaLabel.Plain(
        text = "Bike",
        style = TextStyles.title
    )

    object Loading: BikeDetailsState() {
        override val rowItems: List<DetailRow> = emptyList()
    }

    /**
     * A null message is replaced with fixed fallback text, so the error row always has text to
     * show.
     */
    data class BikeLoadingError(private val error: String?) : BikeDetailsState() {
        override val rowItems: List<DetailRow> = listOf(
            DetailRow(
                KalugaLabel.Plain(
                    text = error ?: "Uknown error",
                    style = TextStyles.error
                )
            )
        )
    }

    /**
     * As a data class, its equality and hash also cover both callbacks, not only the bike.
     */
    data class BikeFound(
        val bike: Bike,
        private val changeParkingSpot: (Bike) -> Unit,
        private val changeBikeStatus: (Bike) -> Unit
    ) : BikeDetailsState() {

        private val parkingSpotLabel = KalugaLabel.Plain(
            text = "Parking spot",
            style = TextStyles.defaultAlt
        )
        private val statusLabel = KalugaLabel.Plain(
            text = "Status",
            style = TextStyles.defaultAlt
        )

        // Built after the labels, which the rows use
        override val rowItems: List<DetailRow> = createItems()

        private fun createItems(): List<DetailRow> {
            val items: MutableList<DetailRow> = mutableListOf()
            // Only an AVAILABLE bike gets a parking-spot row, so it shows two rows while a bike in
            // any other status shows one.
            if (bike.status == BikeStatus.AVAILABLE) {
                items.add(
                    DetailRow(
                        startText = parkingSpotLabel,
                        endText = bike.parkingSpot?.name?.let {
                            KalugaLabel.Plain(
                                text = it,
                                style = TextStyles.default
                            )
                        },
                        onClick = { changeParkingSpot(bike) }
                    )
                )
            }
            // The status row is always added last.
            items.add(
                DetailRow(
                    startText = statusLabel,
                    endText = KalugaLabel.Plain(
                        text = bike.status.status,
                        style = TextStyles.default
                    ),
                    onClick = { changeBikeStatus(bike) }
                )
            )
            return items
        }
    }

}
