package bike.x.admin.shared.axa.state

internal object AxaLockRepoObserveRingLockAndChainClosure1x1 : () -> String {
    override fun invoke(): String = "Start collecting"
}
