/*
 * Supplies the fixed log text while waiting for the close.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerCloseWaitingMessage : () -> String {
    override fun invoke(): String {
        return "Waiting to close..."
    }
}
