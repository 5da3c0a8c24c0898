/*
 * Models the ring lock as open, closed, error or unknown, and decodes a status byte array into one
 * of these.
 */
package bike.x.admin.shared.axa.state.subStates.ring

import bike.x.admin.shared.axa.utils.getIntOrNull
import com.splendo.kaluga.base.state.KalugaState

sealed class AxaLockRingState : KalugaState {
    sealed class Open : AxaLockRingState() {
        object Secured : Open()
        object Unsecured : Open()
    }

    sealed class Closed : AxaLockRingState() {
        object Weak : Closed()
        object Strong : Closed()
    }

    object Error : AxaLockRingState()
    object Unknown : AxaLockRingState()

    companion object {
        /**
         * Only the first byte of the array carries the ring state.
         */
        const val BYTE_INDEX = 0
    }
}

// The ring state is encoded in the lower four bits of the status byte.
operator fun AxaLockRingState.Companion.invoke(data: ByteArray?): AxaLockRingState =
    data?.getIntOrNull(BYTE_INDEX)?.and(0x0F)?.let {
        // For example, a byte of 0x39 masks to 9, giving Closed.Weak, while unlisted values such
        // as 2, or an unreadable byte, yield Unknown.
        when (it) {
            0 -> AxaLockRingState.Open.Secured
            8 -> AxaLockRingState.Open.Unsecured
            9 -> AxaLockRingState.Closed.Weak
            1 -> AxaLockRingState.Closed.Strong
            15 -> AxaLockRingState.Error
            else -> AxaLockRingState.Unknown
        }
    } ?: AxaLockRingState.Unknown
