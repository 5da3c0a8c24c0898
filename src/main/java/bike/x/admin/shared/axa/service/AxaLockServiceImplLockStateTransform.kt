package bike.x.admin.shared.axa.service

import bike.x.admin.shared.axa.state.AxaLockRepo
import bike.x.admin.shared.axa.state.AxaLockState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits the states of a nullable [AxaLockRepo], or a single `null` if there is no repo.
 */
class AxaLockServiceImplLockStateTransform :
    suspend (FlowCollector<AxaLockState?>, AxaLockRepo?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<AxaLockState?>, repo: AxaLockRepo?) {
        // A missing repo still emits one null rather than nothing, marking the lock as absent.
        collector.emitAll(repo ?: flowOf(null))
    }
}
