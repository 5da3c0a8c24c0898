/*
 * Picks the unlocked transition of a lock already in Unlocked and returns it without running it.
 */
package bike.x.admin.shared.axa.state

internal class AxaLockRepoResetTransition : suspend (AxaLockState.Connected.Unlocked) -> suspend () -> AxaLockState {

    override suspend fun invoke(unlocked: AxaLockState.Connected.Unlocked): suspend () -> AxaLockState = unlocked.unlocked
}
