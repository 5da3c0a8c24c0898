package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.bikeDetails.state.JourneyDetailsState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the journey state flow to whether a journey is currently active.
 */
class BikeDetailsViewModelIsOnJourneyFlow(
    val source: Flow<JourneyDetailsState>,
): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect re-collects source and passes every state to OnJourneyCollector, which
        // emits into the given collector.
        source.collect(OnJourneyCollector(collector))
    }
}
