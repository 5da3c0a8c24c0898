/*
 * Shows an API error response to the user as a one-button alert, built from a view model.
 */
package bike.x.admin.shared.common.utils.architecture

import bike.x.admin.shared.api.apiResponseErrorToDialogText
import bike.x.admin.shared.api.responses.ApiResponse
import com.splendo.kaluga.alerts.Alert
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.alerts.buildAlert
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel

suspend fun BaseLifecycleViewModel.handleApiError(
    error: ApiResponse.Error,
    alertBuilder: BaseAlertPresenter.Builder,
) {
    // The returned pair supplies the alert title as first and the message as second.
    val errorDialogInfo = apiResponseErrorToDialogText(error)
    // The alert is built against the view model's own coroutineScope.
    val alert = alertBuilder.buildAlert(coroutineScope) {
        setTitle(errorDialogInfo.first)
        setMessage(errorDialogInfo.second)
        // The OK action's handler is empty, so tapping it runs no extra code.
        addActions(
            listOf(
                Alert.Action("OK", Alert.Action.Style.DEFAULT) { },
            )
        )
    }
    // show is a suspending call, which is why this function is suspend.
    alert.show()
}
