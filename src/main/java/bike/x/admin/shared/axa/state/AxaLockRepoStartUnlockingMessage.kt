/*
 * Supplies the fixed log text for the start of unlocking.
 */
package bike.x.admin.shared.axa.state

internal object AxaLockRepoStartUnlockingMessage : () -> String {

    override fun invoke(): String = "Start unlocking..."
}
