package bike.x.admin.shared.axa.state

internal class AxaLockRepoResetClosure : suspend (AxaLockState.Connected.Unlocked) -> suspend () -> AxaLockState {

    override suspend fun invoke(unlocked: AxaLockState.Connected.Unlocked): suspend () -> AxaLockState = unlocked.unlocked
}
