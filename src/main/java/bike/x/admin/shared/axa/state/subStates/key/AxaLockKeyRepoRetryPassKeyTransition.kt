/*
 * Picks the retry transition of a key state whose pass key is available and returns it without
 * running it.
 */
package bike.x.admin.shared.axa.state.subStates.key

internal class AxaLockKeyRepoRetryPassKeyTransition() :
    suspend (AxaLockKeyState.ValidKey.PassKeyAvailable) -> suspend () -> AxaLockKeyState {
    override suspend operator fun invoke(
        axaLockState: AxaLockKeyState.ValidKey.PassKeyAvailable,
    ): suspend () -> AxaLockKeyState = axaLockState.retry
}
