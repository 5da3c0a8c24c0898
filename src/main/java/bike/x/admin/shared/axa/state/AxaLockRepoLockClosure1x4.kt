package bike.x.admin.shared.axa.state

internal class AxaLockRepoLockClosure1x4 :
    suspend (AxaLockState.Connected.Locking) -> suspend () -> AxaLockState {
    override suspend fun invoke(locking: AxaLockState.Connected.Locking): suspend () -> AxaLockState =
        locking.lockingTimeout
}
