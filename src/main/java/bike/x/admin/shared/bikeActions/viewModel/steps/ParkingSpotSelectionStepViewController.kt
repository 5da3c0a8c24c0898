/*
 * Fetches parking spots for a single-selection step and hands them to the base controller as
 * selectable items. Loading starts from init, and a HUD covers the request. When the step carries
 * both a user filter and a subscription filter, only that user's subscription spots are requested.
 * Otherwise the full list is requested. A success response is mapped and passed to onDataLoaded,
 * and an error response goes to handleApiError.
 */
package bike.x.admin.shared.bikeActions.viewModel.steps

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.services.ParkingSpotService
import bike.x.admin.shared.bikeActions.model.ActionStep
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.hud.BaseHUD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ParkingSpotSelectionStepViewController(
    private val step: ActionStep.SingleSelectionActionStep.SelectParkingSpot,
    alertBuilder: BaseAlertPresenter.Builder,
    hudBuilder: BaseHUD.Builder,
    coroutineScope: CoroutineScope
) : BaseSingleSelectionStepViewController(step, alertBuilder, hudBuilder, coroutineScope), KoinComponent {

    /**
     * Resolved from Koin on first access, which happens inside the loadData coroutine.
     */
    private val parkingSpotService: ParkingSpotService by inject()

    override fun loadData() {
        coroutineScope.launch {
            hud.present()

            val subscriptionId = step.subscriptionIdFilter
            val userId = step.userIdFilter

            // Both filters are required. If only one is set, the unfiltered list is loaded
            // instead.
            if (subscriptionId != null && userId != null) {
                val response = parkingSpotService.getParkingSpotsForUserSub(userId = userId, subscriptionId = subscriptionId)
                if (response is ApiResponse.Success) {
                    // The HUD is dismissed before the results are handed on, so it does not stay
                    // over the list.
                    hud.dismiss()
                    val parkingSpots = response.body.parkingSpots
                    onDataLoaded(parkingSpots.map { it.toDefaultSelectable() })
                } else if (response is ApiResponse.Error) {
                    hud.dismiss()
                    handleApiError(response)
                }
            } else {
                val response = parkingSpotService.getParkingSpots()
                if (response is ApiResponse.Success) {
                    hud.dismiss()
                    val parkingSpots = response.body.parkingSpots
                    onDataLoaded(parkingSpots.map { it.toDefaultSelectable() })
                } else if (response is ApiResponse.Error) {
                    hud.dismiss()
                    handleApiError(response)
                }
            }
        }
    }

    override val searchLabelText: String = "Enter parking spot name"

    /**
     * Runs after the property initializers above. The call returns at once because the work is
     * launched in the scope.
     */
    init {
        loadData()
    }
}
