/*
 * Passes true to the wrapped Boolean collector when an emitted value is the BikeActions routing
 * state, and false otherwise.
 */
package bike.x.admin.shared.common.viewModel

import bike.x.admin.shared.common.utils.navigation.MainRoutingNavigator

import kotlinx.coroutines.flow.FlowCollector

class BikeActionsFlowCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val result = value is MainRoutingNavigator.RoutingState.BikeActions
        collector.emit(result)
    }
}
