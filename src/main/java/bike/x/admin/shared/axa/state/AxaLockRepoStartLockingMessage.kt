/*
 * Supplies the fixed log text for the start of locking.
 */
package bike.x.admin.shared.axa.state

internal object AxaLockRepoStartLockingMessage : () -> String {
    override fun invoke(): String = "Start locking..."
}
