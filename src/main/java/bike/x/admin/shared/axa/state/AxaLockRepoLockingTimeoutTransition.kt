/*
 * Picks the locking timeout transition of a lock in Locking and returns it without running it.
 */
package bike.x.admin.shared.axa.state

internal class AxaLockRepoLockingTimeoutTransition :
    suspend (AxaLockState.Connected.Locking) -> suspend () -> AxaLockState {
    override suspend fun invoke(locking: AxaLockState.Connected.Locking): suspend () -> AxaLockState =
        locking.lockingTimeout
}
