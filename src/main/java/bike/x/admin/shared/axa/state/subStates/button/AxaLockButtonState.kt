package bike.x.admin.shared.axa.state.subStates.button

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
