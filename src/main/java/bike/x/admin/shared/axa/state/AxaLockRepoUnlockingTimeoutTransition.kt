/*
 * Picks the unlocking timeout transition of a lock in Unlocking and returns it without running it.
 */
package bike.x.admin.shared.axa.state

internal class AxaLockRepoUnlockingTimeoutTransition :
    suspend (AxaLockState.Connected.Unlocking) -> suspend () -> AxaLockState {
    override suspend fun invoke(unlocking: AxaLockState.Connected.Unlocking): suspend () -> AxaLockState =
        unlocking.unlockingTimeout
}
