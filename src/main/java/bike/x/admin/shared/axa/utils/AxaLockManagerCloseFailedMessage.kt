/*
 * Supplies the fixed log text for a failed close.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerCloseFailedMessage : () -> String {
    override fun invoke(): String {
        return "Failed to close!"
    }
}
