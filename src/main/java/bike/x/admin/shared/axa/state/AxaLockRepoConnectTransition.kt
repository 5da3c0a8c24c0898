/*
 * Picks the connect transition of an idle disconnected lock and returns it without running it.
 */
package bike.x.admin.shared.axa.state

internal class AxaLockRepoConnectTransition :
    suspend (AxaLockState.Disconnected.Idle) -> suspend () -> AxaLockState {
    override suspend fun invoke(idle: AxaLockState.Disconnected.Idle): suspend () -> AxaLockState =
        idle.connect
}
