package bike.x.admin.shared.common.utils.navigation

import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent

/**
 * A simple routing navigator with an observable routing state.
 */
interface RoutingNavigator<RoutingState : MainRoutingNavigator.RoutingState> : KoinComponent {
    /**
     * The current route
     */
    val routingState: MutableStateFlow<RoutingState>

    /**
     * The previous route
     */
    val previousRoutingState: MutableStateFlow<RoutingState?>

    /**
     * Navigates to the next route. The current route will become the previous route.
     */
    fun navigate(state: RoutingState) {
        debug("Routing from ${routingState.value.route} to ${state.route}")
        // Only one step of history is kept, and each navigate overwrites it.
        previousRoutingState.value = routingState.value
        routingState.value = state
    }

    /**
     * Navigates to the previous route.
     */
    fun navigateBack() {
        // Returns without change when there is no previous route.
        val previous = previousRoutingState.value
            ?: return
        routingState.value = previous
        // Cleared so a second back call does nothing instead of bouncing between two routes.
        previousRoutingState.value = null
    }
}
