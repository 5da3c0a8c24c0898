/*
 * Supplies the fixed log text for an unlocking attempt that timed out.
 */
package bike.x.admin.shared.axa.state

internal object AxaLockRepoUnlockingTimeoutMessage : () -> String {
    override fun invoke(): String = "Unlocking timeout"
}
