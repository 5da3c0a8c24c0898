/*
 * Defines the button states and derives one from the upper four bits of the reading's byte at
 * BYTE_INDEX.
 */
package bike.x.admin.shared.axa.state.subStates.button

import bike.x.admin.shared.axa.utils.getIntOrNull
import com.splendo.kaluga.base.state.KalugaState

sealed class AxaLockButtonState : KalugaState {
    object Pressed : AxaLockButtonState()
    object Released : AxaLockButtonState()
    object Error : AxaLockButtonState()
    object Unknown : AxaLockButtonState()

    companion object {
        const val BYTE_INDEX = 1
    }
}

/**
 * The lower nibble is masked off, so 0x8F gives 128 and Pressed; a null array or a missing byte
 * falls through to Unknown.
 */
operator fun AxaLockButtonState.Companion.invoke(data: ByteArray?): AxaLockButtonState =
    when (data
        ?.getIntOrNull(AxaLockButtonState.BYTE_INDEX)
        ?.and(0xf0)) {

        128 -> AxaLockButtonState.Pressed //0b1000_0000
        0 -> AxaLockButtonState.Released //0b0000_0000
        240 -> AxaLockButtonState.Error //0b1111_0000
        else -> AxaLockButtonState.Unknown
    }
