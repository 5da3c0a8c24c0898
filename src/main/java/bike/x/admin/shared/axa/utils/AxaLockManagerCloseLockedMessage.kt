/*
 * Supplies the fixed log text reporting that closing ended locked.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerCloseLockedMessage : () -> String {
    override fun invoke(): String {
        return "Locked!?"
    }
}
