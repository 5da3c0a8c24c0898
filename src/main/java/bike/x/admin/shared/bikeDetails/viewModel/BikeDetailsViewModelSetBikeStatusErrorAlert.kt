/*
 * Fills an Alert.Builder from a pair: the first string becomes the title and the second the
 * message, and one default-style "OK" action bound to AlertOkAction is added.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import com.splendo.kaluga.alerts.Alert

internal class BikeDetailsViewModelSetBikeStatusErrorAlert(
    private val errorDialogInfo: Pair<String, String>
) : (Alert.Builder) -> Unit {
    override fun invoke(buildAlert: Alert.Builder) {
        buildAlert.setTitle(errorDialogInfo.first)
        buildAlert.setMessage(errorDialogInfo.second)
        buildAlert.addActions(
            listOf(
                Alert.Action("OK", Alert.Action.Style.DEFAULT, AlertOkAction)
            )
        )
    }
}
