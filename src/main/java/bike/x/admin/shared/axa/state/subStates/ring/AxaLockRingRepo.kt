/*
 * Turns a stream of raw status bytes into a hot stream of ring lock states that starts as Unknown,
 * using a coroutine launched at construction that collects the byte flow.
 */
package bike.x.admin.shared.axa.state.subStates.ring

import com.splendo.kaluga.base.state.HotStateFlowRepo
import com.splendo.kaluga.base.utils.toHexString
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class AxaLockRingRepo(
    private val byteArrayFlow: Flow<ByteArray?>,
    override val coroutineContext: CoroutineContext = Dispatchers.Main.immediate,
) : HotStateFlowRepo<AxaLockRingState>(coroutineContext, { AxaLockRingState.Unknown }) {
    init {
        launch(coroutineContext) {
            byteArrayFlow.collect { data ->
                debug("RingLock") { "Received new data 0x${data?.toHexString()}" }
                // The current state is ignored: each emission, including null, is decoded afresh,
                // so a null array yields Unknown.
                takeAndChangeState {
                    { AxaLockRingState(data) }
                }
            }
        }
    }
}
