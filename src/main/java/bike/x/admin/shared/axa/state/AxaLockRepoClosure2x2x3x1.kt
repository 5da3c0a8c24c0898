package bike.x.admin.shared.axa.state

internal class AxaLockRepoClosure2x2x3x1(
    private val repo: AxaLockRepo,
    private val lockState: AxaLockState
) : () -> String {

    override fun invoke(): String {
        return "State of lock[${repo.deviceId}] is $lockState"
    }
}
