package bike.x.admin.shared.axa.state

internal class AxaLockRepoUnlockClosure1x2x1(private val state: AxaLockState) : () -> String {

    override fun invoke(): String = "Will unlock from $state"
}
