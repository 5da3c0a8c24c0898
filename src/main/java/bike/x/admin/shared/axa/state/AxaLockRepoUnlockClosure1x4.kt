package bike.x.admin.shared.axa.state

internal class AxaLockRepoUnlockClosure1x4 :
    suspend (AxaLockState.Connected.Unlocking) -> suspend () -> AxaLockState {
    override suspend fun invoke(unlocking: AxaLockState.Connected.Unlocking): suspend () -> AxaLockState =
        unlocking.unlockingTimeout
}
