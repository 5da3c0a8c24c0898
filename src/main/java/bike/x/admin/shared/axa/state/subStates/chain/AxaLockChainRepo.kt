/*
 * Holds the lock's chain state as a hot state flow that starts as Unknown and is replaced each
 * time the given flow emits. Collection starts at construction on the supplied context.
 */
package bike.x.admin.shared.axa.state.subStates.chain

import com.splendo.kaluga.base.state.HotStateFlowRepo
import com.splendo.kaluga.base.utils.toHexString
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

class AxaLockChainRepo(
    private val byteArrayFlow: Flow<ByteArray?>,
    override val coroutineContext: CoroutineContext = Dispatchers.Main.immediate,
) : HotStateFlowRepo<AxaLockChainState>(coroutineContext, { AxaLockChainState.Unknown }) {

    init {
        launch(coroutineContext) {
            byteArrayFlow.collect { data ->
                debug("ChainLock") { "Received new data 0x${data?.toHexString()}" }
                // Each new state is decoded from the incoming data alone, not from the current
                // state, so null data or an unrecognised value always resets the state to Unknown.
                takeAndChangeState {
                    { AxaLockChainState(data) }
                }
            }
        }
    }
}
