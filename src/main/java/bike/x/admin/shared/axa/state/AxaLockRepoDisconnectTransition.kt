/*
 * Picks the disconnect transition of a connected lock and returns it without running it.
 */
package bike.x.admin.shared.axa.state

internal class AxaLockRepoDisconnectTransition :
    suspend (AxaLockState.Connected) -> suspend () -> AxaLockState {
    override suspend fun invoke(connected: AxaLockState.Connected): suspend () -> AxaLockState =
        connected.disconnect
}
