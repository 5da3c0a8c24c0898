/*
 * Chooses the next step toward locking. An unlocked connected lock closes, an idle lock connects
 * first and a lost lock reconnects. Every other state, including Locked and Locking, remains as it
 * is.
 */
package bike.x.admin.shared.axa.state

import com.splendo.kaluga.logging.debug

internal class AxaLockRepoLockTransition : suspend (AxaLockState) -> suspend () -> AxaLockState {
    override suspend fun invoke(state: AxaLockState): suspend () -> AxaLockState {
        debug("AxaLock") { "Will lock from $state" }
        return when (state) {
            is AxaLockState.Connected.Unlocked -> state.close
            is AxaLockState.Disconnected.Idle -> {
                debug("AxaLock", "Will connect from Idle for Lock")
                state.connect
            }
            is AxaLockState.Disconnected.Lost -> {
                debug("AxaLock", "Will reconnect from Lost for Lock")
                state.reconnect
            }
            else -> state.remain()
        }
    }
}
