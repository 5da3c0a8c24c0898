/*
 * Watches raw lock readings and keeps a hot button state that starts as Unknown. Each reading's
 * byte at BYTE_INDEX is compared with the previous one, and only a flip of its top bit rebuilds
 * the state through the AxaLockButtonState invoke operator.
 */
package bike.x.admin.shared.axa.state.subStates.button

import bike.x.admin.shared.axa.utils.getIntOrNull
import com.splendo.kaluga.base.state.HotStateFlowRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class AxaLockButtonRepo(
    private val byteArrayFlow: Flow<ByteArray?>,
    override val coroutineContext: CoroutineContext = Dispatchers.Main.immediate,
) : HotStateFlowRepo<AxaLockButtonState>(coroutineContext, { AxaLockButtonState.Unknown }) {

    init {
        launch(coroutineContext) {
            var previousData: Int? = null

            byteArrayFlow.collect { data ->

                val integer = data?.getIntOrNull(AxaLockButtonState.BYTE_INDEX)

                // The first reading, or one that comes after a null, is only stored and never
                // turned into a state.
                previousData?.let { prevData ->
                    if (integer != null) {
                        takeAndChangeState { state ->
                                val x = prevData.xor(integer)
                                // E.g. 0x85 after 0x05 gives x = 0x80 and y = 128, so the state is
                                // re-read; 0xF0 after 0x80 gives y = 0x70, so the state is kept.
                                val y = x.and(0xf0)
                                // a change in the upper nibble of exactly the top bit re-reads the state
                                when {
                                    y == 128 -> suspend { AxaLockButtonState(data) }
                                    else -> state.remain()
                                }
                        }
                    }
                }
                previousData = integer
            }
        }
    }
}
