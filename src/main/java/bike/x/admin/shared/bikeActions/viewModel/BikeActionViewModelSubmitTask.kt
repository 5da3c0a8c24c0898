/*
 * Runs as a suspending task that receives a HUD. It checks that the action is complete, then calls
 * the view model method matching the action's type.
 */
package bike.x.admin.shared.bikeActions.viewModel

import bike.x.admin.shared.bikeActions.model.BikeAction

import com.splendo.kaluga.hud.BaseHUD

/**
 * Submits the view model's current [BikeAction]; fails if the action is not complete.
 */
internal class BikeActionViewModelSubmitTask(private val viewModel: BikeActionViewModel) : suspend (BaseHUD) -> Unit {
    override suspend fun invoke(hud: BaseHUD) {
        // The throw happens before any view model call, so an incomplete action submits nothing.
        if (!viewModel.bikeAction.isComplete()) throw Exception("Invalid submit state")
        val action = viewModel.bikeAction

        // Any other action type passes the completeness check but triggers nothing.
        when (action) {
            is BikeAction.ChangeParkingSpot -> viewModel.updateParkingSpot(action)
            is BikeAction.StartJourney -> viewModel.startJourney(action)
            is BikeAction.EndJourney -> viewModel.endJourney(action)
            else -> {}
        }
    }
}
