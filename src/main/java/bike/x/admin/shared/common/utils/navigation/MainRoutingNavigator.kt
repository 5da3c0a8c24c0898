/*
 * Defines the app's screen routes and keeps the current and previous route as state flows, while
 * RoutingNavigator's default methods do the switching.
 */
package bike.x.admin.shared.common.utils.navigation

import bike.x.admin.shared.bikeActions.model.BikeAction
import bike.x.admin.shared.common.model.bike.Bike
import kotlinx.coroutines.flow.MutableStateFlow

class MainRoutingNavigator : RoutingNavigator<MainRoutingNavigator.RoutingState> {
    /**
     * Each state carries a route string, and BikeDetails and BikeActions also carry their payload.
     * A StateFlow does not re-emit a value equal to its current one.
     */
    sealed class RoutingState(val route: String) {
        object Splash : RoutingState("Splash")
        object SignIn : RoutingState("SignIn")
        object SelectMerchant : RoutingState("Merchants")
        object SelectBike : RoutingState("Bikes")
        object Profile : RoutingState("Profile")
        data class BikeDetails(val bike: Bike) : RoutingState("BikeDetails")
        data class BikeActions(val bikeAction: BikeAction) : RoutingState("BikeActions")
    }

    /**
     * Starts at Splash. RoutingNavigator.navigate copies the old value into previousRoutingState
     * before replacing it.
     */
    override val routingState = MutableStateFlow<RoutingState>(RoutingState.Splash)
    /**
     * Null until the first navigate and reset to null by navigateBack, so going back works for
     * only one step.
     */
    override val previousRoutingState = MutableStateFlow<RoutingState?>(null)
}
