/*
 * Picks the reconnect transition of a lost disconnected lock and returns it without running it.
 */
package bike.x.admin.shared.axa.state

internal class AxaLockRepoReconnectTransition : suspend (AxaLockState.Disconnected.Lost) -> suspend () -> AxaLockState {

    override suspend fun invoke(lost: AxaLockState.Disconnected.Lost): suspend () -> AxaLockState = lost.reconnect
}
