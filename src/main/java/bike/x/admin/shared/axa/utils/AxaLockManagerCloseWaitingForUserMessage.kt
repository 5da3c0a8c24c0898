/*
 * Supplies the fixed log text while closing waits for the user.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerCloseWaitingForUserMessage : () -> String {
    override fun invoke(): String {
        return "Waiting for user..."
    }
}
