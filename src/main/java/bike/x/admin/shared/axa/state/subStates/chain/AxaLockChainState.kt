/*
 * Decodes the chain status from the lock's status byte into a sealed hierarchy, where Locked and
 * Unlocked both count as Inserted.
 */
package bike.x.admin.shared.axa.state.subStates.chain

import bike.x.admin.shared.axa.utils.getIntOrNull
import com.splendo.kaluga.base.state.KalugaState

sealed class AxaLockChainState : KalugaState {

    object NotInserted : AxaLockChainState()

    sealed class Inserted : AxaLockChainState() {
        object Locked : Inserted()
        object Unlocked : Inserted()
    }

    object Error : AxaLockChainState()

    object Unknown : AxaLockChainState()

    companion object {
        /**
         * Position of the status byte that the decoding below reads.
         */
        internal const val BYTE_INDEX = 0
    }
}

// The chain state is encoded in the upper nibble of the status byte.
public operator fun AxaLockChainState.Companion.invoke(data: ByteArray?): AxaLockChainState = when (data?.getIntOrNull(AxaLockChainState.BYTE_INDEX)?.and(0xf0)) {
    // Masking keeps only the high four bits, so a byte of 0x1A becomes 0x10 and gives Locked. Null
    // data skips the mask and falls through to Unknown.
    0x00 -> AxaLockChainState.NotInserted
    0x10 -> AxaLockChainState.Inserted.Locked
    0x80 -> AxaLockChainState.Inserted.Unlocked
    0xf0 -> AxaLockChainState.Error
    else -> AxaLockChainState.Unknown
}
