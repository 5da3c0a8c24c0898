/*
 * Chooses the next step toward unlocking. A locked connected lock opens, an idle lock connects
 * first and a lost lock reconnects. Any other state, such as Unlocked or Pending, remains
 * unchanged.
 */
package bike.x.admin.shared.axa.state

import com.splendo.kaluga.logging.debug

internal class AxaLockRepoUnlockTransition : suspend (AxaLockState) -> suspend () -> AxaLockState {
    override suspend fun invoke(state: AxaLockState): suspend () -> AxaLockState {
        debug("AxaLock", AxaLockRepoWillUnlockMessage(state))
        return if (state is AxaLockState.Connected.Locked) {
            state.open
        } else if (state is AxaLockState.Disconnected.Idle) {
            debug("AxaLock", "Will connect from Idle for Unlock")
            state.connect
        } else if (state is AxaLockState.Disconnected.Lost) {
            debug("AxaLock", "Will reconnect from Lost for Unlock")
            state.reconnect
        } else {
            state.remain()
        }
    }
}
