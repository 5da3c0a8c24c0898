/*
 * Turns the injected navigator's routing state into observables for the UI, and routes the app
 * whenever the authentication state changes. navState republishes the whole routing state. Each
 * show flag is true only while the routing state is that one destination, and it starts as false
 * until the first value arrives. The init block collects the auth service's state for as long as
 * the view model's coroutineScope lives, and it sends the navigator to sign-in, merchant selection
 * or splash.
 */
package bike.x.admin.shared.common.viewModel

import bike.x.admin.shared.common.services.AuthService
import bike.x.admin.shared.common.services.AuthState
import bike.x.admin.shared.common.utils.navigation.MainRoutingNavigator
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainViewModel: BaseLifecycleViewModel(), KoinComponent {
    private val navigator : MainRoutingNavigator by inject()
    private val authService : AuthService by inject()
    /**
     * Reading routingState here resolves the lazily injected navigator while the view model is
     * being built, so its Koin definition must already be registered.
     */
    private val _navState = navigator.routingState
    val navState = _navState.toInitializedObservable(coroutineScope = coroutineScope)
    /**
     * A Splash state matches none of these six checks, so every show flag is false while it is
     * current.
     */
    val showSignIn = _navState.map{ it is MainRoutingNavigator.RoutingState.SignIn }.toInitializedObservable(false, coroutineScope)
    val showSelectMerchant = _navState.map{ it is MainRoutingNavigator.RoutingState.SelectMerchant }.toInitializedObservable(false, coroutineScope)
    val showSelectBike = _navState.map{ it is MainRoutingNavigator.RoutingState.SelectBike }.toInitializedObservable(false, coroutineScope)
    val showBikeDetails = _navState.map{ it is MainRoutingNavigator.RoutingState.BikeDetails }.toInitializedObservable(false, coroutineScope)
    val showProfile = _navState.map{ it is MainRoutingNavigator.RoutingState.Profile }.toInitializedObservable(false, coroutineScope)
    val showBikeActions = _navState.map{ it is MainRoutingNavigator.RoutingState.BikeActions }.toInitializedObservable(false, coroutineScope)

    init {
        // On every auth change, route according to the current auth state
        coroutineScope.launch{
            // Because values are compared by class, a new SignedIn value carrying different data
            // does not re-route. Only a move between SignedIn, SignedOut and Unknown does.
            authService.authState.distinctUntilChangedBy { it::class }.collect {
                // The state acted on is read again with first(), not taken from the collected
                // value.
                val state = authService.authState.first()
                when (state){
                    is AuthState.SignedIn -> navigator.navigate(MainRoutingNavigator.RoutingState.SelectMerchant)
                    AuthState.SignedOut -> navigator.navigate(MainRoutingNavigator.RoutingState.SignIn)
                    AuthState.Unknown -> navigator.navigate(MainRoutingNavigator.RoutingState.Splash)

                }

            }
        }


    }




}
