/*
 * Passes only signed-in auth states on to the wrapped collector, so downstream code never receives
 * any other auth state.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.common.services.AuthState
import kotlinx.coroutines.flow.FlowCollector

class FilterSignedInCollector<T>(private val collector: FlowCollector<AuthState.SignedIn>): FlowCollector<AuthState> {
    override suspend fun emit(value: AuthState) {
        if (value is AuthState.SignedIn) collector.emit(value)
    }
}
