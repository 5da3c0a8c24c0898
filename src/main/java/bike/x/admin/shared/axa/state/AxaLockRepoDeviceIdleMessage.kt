/*
 * Builds, when invoked, the log text reporting that a named device is idle.
 */
package bike.x.admin.shared.axa.state

internal class AxaLockRepoDeviceIdleMessage(private val deviceName: String) : () -> String {

    override fun invoke(): String {
        return "Idle state of device $deviceName"
    }
}
