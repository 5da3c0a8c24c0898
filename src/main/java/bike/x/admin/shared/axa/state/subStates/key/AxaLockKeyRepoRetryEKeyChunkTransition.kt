/*
 * Picks the retry transition of a key state whose eKey chunk is available and returns it without
 * running it.
 */
package bike.x.admin.shared.axa.state.subStates.key

internal class AxaLockKeyRepoRetryEKeyChunkTransition :
    suspend (AxaLockKeyState.ValidKey.EKeyChunkAvailable) -> suspend () -> AxaLockKeyState {
    override suspend operator fun invoke(
        axaLockState: AxaLockKeyState.ValidKey.EKeyChunkAvailable,
    ): suspend () -> AxaLockKeyState = axaLockState.retry
}
