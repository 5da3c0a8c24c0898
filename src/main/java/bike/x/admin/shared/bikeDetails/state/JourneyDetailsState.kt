/*
 * Holds the journey section of the details screen as one of four states, all sharing the "Journey"
 * title. Loading has no rows and an error shows one error-styled row. With no journey, a single
 * clickable row runs the caller's start callback. During a journey, the user and start time show
 * as read-only rows, followed by an end row that passes this bike and journey to the caller. Each
 * row list is fixed when the state is built, so a changed journey requires a new state.
 */
package bike.x.admin.shared.bikeDetails.state

import bike.x.admin.shared.common.model.Journey
import bike.x.admin.shared.common.model.bike.Bike
import bike.x.admin.shared.common.utils.resources.TextStyles
import com.splendo.kaluga.resources.view.KalugaLabel

sealed class JourneyDetailsState: DetailsState() {

    override val title: KalugaLabel.Plain = KalugaLabel.Plain(
        text = "Journey",
        style = TextStyles.title
    )

    object Loading: JourneyDetailsState() {
        override val rowItems: List<DetailRow> = emptyList()
    }

    /**
     * A null message falls back to fixed text, so the row is never blank.
     */
    data class JourneyLoadingError(val error: String?) : JourneyDetailsState() {
        override val rowItems: List<DetailRow> = listOf(
            DetailRow(
                KalugaLabel.Plain(
                    text = error ?: "Uknown error",
                    style = TextStyles.error
                )
            )
        )
    }

    data class NotOnJourney(
        private val startJourney: () -> Unit
    ) : JourneyDetailsState() {

        private val startJourneyLabel = KalugaLabel.Plain(
            text = "Start Journey",
            style = TextStyles.defaultAlt
        )

        /**
         * The callback is passed through without a wrapper, and the row has no end text.
         */
        override val rowItems: List<DetailRow> = listOf(
            DetailRow(
                startText = startJourneyLabel,
                onClick = startJourney
            )
        )
    }

    /**
     * startedAt is shown exactly as given, so the caller must format it first.
     */
    data class OnJourney(
        val journey: Journey,
        private val bike: Bike,
        private val userEmail: String,
        private val startedAt: String,
        private val endJourney: (Bike, Journey) -> Unit
    ) : JourneyDetailsState() {

        private val userLabel = KalugaLabel.Plain(
            text = "User",
            style = TextStyles.default
        )

        private val startedAtLabel = KalugaLabel.Plain(
            text = "Started at",
            style = TextStyles.default
        )

        private val endJourneyLabel = KalugaLabel.Plain(
            text = "End Journey",
            style = TextStyles.defaultAlt
        )

        /**
         * Rows appear in this order: user, start time, then end journey. Only the last row has a
         * click action, so the first two are display only. Kotlin sets properties in declaration
         * order, so the labels above must stay ahead of this list or the rows would get nulls.
         */
        override val rowItems: List<DetailRow> = listOf(
            DetailRow(
                startText = userLabel,
                endText = KalugaLabel.Plain(
                    text = userEmail,
                    style = TextStyles.default
                )
            ),
            DetailRow(
                startText = startedAtLabel,
                endText = KalugaLabel.Plain(
                    text = startedAt,
                    style = TextStyles.default
                )
            ),
            DetailRow(
                startText = endJourneyLabel,
                onClick = { endJourney(bike, journey) }
            )
        )
    }

}
