package bike.x.admin.shared.axa.state

internal object AxaLockRepoUnlockClosure1x3 : () -> String {
    override fun invoke(): String = "Unlocking timeout"
}
