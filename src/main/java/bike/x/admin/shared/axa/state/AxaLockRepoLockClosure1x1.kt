package bike.x.admin.shared.axa.state

internal object AxaLockRepoLockClosure1x1 : () -> String {
    override fun invoke(): String = "Start locking..."
}
