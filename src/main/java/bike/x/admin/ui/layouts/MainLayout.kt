/*
 * Shows the app's top-level screen by watching the routing state exposed by the view model's
 * navigator and drawing one layout per state. Every new state re-runs the `when`, so the screen
 * always matches the latest route. The BikeDetails and BikeActions states carry data, which is
 * passed into their layouts. Splash shows a centred logo, and any state not listed draws nothing.
 */
package bike.x.admin.ui.layouts

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import bike.x.admin.R
import bike.x.admin.shared.common.utils.navigation.MainRoutingNavigator
import bike.x.admin.shared.common.viewModel.MainViewModel
import bike.x.admin.ui.layouts.bikeActions.BikeActionsLayout
import bike.x.admin.ui.layouts.bikeSelection.BikeDetailsLayout
import bike.x.admin.ui.layouts.bikeSelection.SelectBikeLayout
import bike.x.admin.ui.layouts.merchantSelection.SelectMerchantLayout
import bike.x.admin.ui.layouts.profile.ProfileLayout
import bike.x.admin.ui.layouts.signIn.SignInLayout

@Composable
fun MainLayout(viewModel: MainViewModel) {

    val navState = viewModel.navState
    // collectAsState subscribes to the navigator's StateFlow and recomposes on each emission, and
    // `by` unwraps the Compose State so `state` is the routing value itself.
    val state by navState.stateFlow.collectAsState()
    // The value is copied into a local val because a delegated property cannot be smart-cast, and
    // the `is` branches need `localState.bike` and `localState.bikeAction`.
    when (val localState = state) {
        MainRoutingNavigator.RoutingState.SignIn -> SignInLayout()
        MainRoutingNavigator.RoutingState.SelectMerchant -> SelectMerchantLayout()
        MainRoutingNavigator.RoutingState.SelectBike -> SelectBikeLayout()
        MainRoutingNavigator.RoutingState.Profile -> ProfileLayout()
        is MainRoutingNavigator.RoutingState.BikeDetails -> BikeDetailsLayout(localState.bike)
        is MainRoutingNavigator.RoutingState.BikeActions -> BikeActionsLayout(localState.bikeAction)
        // The logo fills the screen and is centred with no other content, so this branch is a bare
        // branding screen.
        MainRoutingNavigator.RoutingState.Splash -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = "Logo",
            )
        }
        else -> {}
    }
}
