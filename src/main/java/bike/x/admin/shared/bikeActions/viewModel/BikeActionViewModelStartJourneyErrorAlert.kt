package bike.x.admin.shared.bikeActions.viewModel

import com.splendo.kaluga.alerts.Alert

import kotlin.Pair

/**
 * Fills an error alert with an OK button.
 * @param errorDialogInfo Alert title and message
 */
internal class BikeActionViewModelStartJourneyErrorAlert(private val errorDialogInfo: Pair<String, String>) : (Alert.Builder) -> Unit {
    /**
     * Pair.first becomes the title and Pair.second the message. The single OK action has an empty
     * handler, so nothing extra runs when it is tapped.
     */
    override fun invoke(builder: Alert.Builder) {
        // title
        builder.setTitle(errorDialogInfo.first)
        // description
        builder.setMessage(errorDialogInfo.second)
        // ok button
        builder.addActions(
            listOf(
                Alert.Action("OK", Alert.Action.Style.DEFAULT) {}
            )
        )
    }
}
