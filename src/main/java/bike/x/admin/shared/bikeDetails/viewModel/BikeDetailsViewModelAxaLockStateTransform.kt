/*
 * Switches a lock into the flow of its AXA lock state and relays every state into the collector.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.axa.state.AxaLockState
import bike.x.admin.shared.common.model.Lock

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class BikeDetailsViewModelAxaLockStateTransform(
    private val viewModel: BikeDetailsViewModel
) : suspend (FlowCollector<AxaLockState?>, Lock?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<AxaLockState?>, lock: Lock?) {
        // A missing lock yields a single null, so collectors still receive a value.
        val lockFlow: Flow<AxaLockState?> = if (lock == null) {
            flowOf(null)
        } else {
            // A lock uid the service does not know also falls back to a single null.
            viewModel.axaLockService.get(lock.uid) ?: flowOf(null)
        }
        // This suspends until the chosen flow completes, relaying each state as it arrives.
        collector.emitAll(lockFlow)
    }
}
