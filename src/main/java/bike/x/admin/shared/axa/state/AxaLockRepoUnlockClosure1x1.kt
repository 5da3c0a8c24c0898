package bike.x.admin.shared.axa.state

internal object AxaLockRepoUnlockClosure1x1 : () -> String {

    override fun invoke(): String = "Start unlocking..."
}
