package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.state.subStates.ring.AxaLockRingState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Switches to the ring lock flow of the latest state.
class AxaLockRepoRingLockTransform : suspend (FlowCollector<AxaLockRingState>, AxaLockState) -> Unit {

    override suspend fun invoke(collector: FlowCollector<AxaLockRingState>, state: AxaLockState) {
        // Forwards the ring flow of this state until it completes or the collector is cancelled.
        collector.emitAll(state.ringLock)
    }
}
