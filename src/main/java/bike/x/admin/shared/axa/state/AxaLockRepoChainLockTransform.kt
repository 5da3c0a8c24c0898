package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.state.subStates.chain.AxaLockChainState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Switches to the chain lock flow of the latest state.
class AxaLockRepoChainLockTransform : suspend (FlowCollector<AxaLockChainState>, AxaLockState) -> Unit {

    override suspend fun invoke(collector: FlowCollector<AxaLockChainState>, state: AxaLockState) {
        // Forwards the chain flow of this state until it completes or the collector is cancelled.
        collector.emitAll(state.chainLock)
    }
}
