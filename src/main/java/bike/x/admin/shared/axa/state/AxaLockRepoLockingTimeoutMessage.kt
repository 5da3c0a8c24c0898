/*
 * Supplies the fixed log text for a locking attempt that timed out.
 */
package bike.x.admin.shared.axa.state

internal object AxaLockRepoLockingTimeoutMessage : () -> String {
    override fun invoke(): String = "Locking timeout"
}
