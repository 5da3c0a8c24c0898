package bike.x.admin.shared.axa.state

internal object AxaLockRepoLockClosure1x3 : () -> String {
    override fun invoke(): String = "Locking timeout"
}
