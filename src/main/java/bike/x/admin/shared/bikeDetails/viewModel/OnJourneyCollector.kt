/*
 * Wraps a Boolean collector so each emitted value becomes true only when it is a
 * JourneyDetailsState.OnJourney, otherwise false.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.bikeDetails.state.JourneyDetailsState

import kotlinx.coroutines.flow.FlowCollector

class OnJourneyCollector<T>(
    val collector: FlowCollector<Boolean>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(value is JourneyDetailsState.OnJourney)
    }
}
