/*
 * Builds, when invoked, the log text pairing the repo's device id with a lock state.
 */
package bike.x.admin.shared.axa.state

internal class AxaLockRepoLockStateMessage(
    private val repo: AxaLockRepo,
    private val lockState: AxaLockState
) : () -> String {

    override fun invoke(): String {
        return "State of lock[${repo.deviceId}] is $lockState"
    }
}
