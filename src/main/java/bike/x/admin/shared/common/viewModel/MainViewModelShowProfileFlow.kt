/*
 * Exposes routing states as a Boolean flow; each collection re-collects the source and passes
 * every state through ProfileFlowCollector, which produces the values.
 */
package bike.x.admin.shared.common.viewModel

import bike.x.admin.shared.common.utils.navigation.MainRoutingNavigator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainViewModelShowProfileFlow (private val flow: Flow<MainRoutingNavigator.RoutingState>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ProfileFlowCollector(collector))
    }
}
