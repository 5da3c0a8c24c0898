package bike.x.admin.shared.axa.state.subStates.chain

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
        internal const val BYTE_INDEX = 0
    }
}
