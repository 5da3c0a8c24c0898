package bike.x.admin.shared.axa.state

internal class AxaLockRepoClosure2x2x1(private val deviceName: String) : () -> String {

    override fun invoke(): String {
        return "Idle state of device $deviceName"
    }
}
