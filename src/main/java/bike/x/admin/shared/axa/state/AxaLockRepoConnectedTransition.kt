package bike.x.admin.shared.axa.state

/**
 * Picks the transition that leads to the connected state for the given lock state.
 */
internal class AxaLockRepoConnectedTransition : suspend (AxaLockState) -> (suspend () -> AxaLockState) {

    override suspend fun invoke(state: AxaLockState): suspend () -> AxaLockState {
        // Every non-Connected state moves to connected, and an already connected lock keeps its
        // current sub-state.
        return when (state) {
            is AxaLockState.Connected -> state.remain()

            is AxaLockState.Connecting -> state.connected

            is AxaLockState.Disconnecting -> state.connected

            is AxaLockState.Disconnected -> state.connected
        }
    }
}
