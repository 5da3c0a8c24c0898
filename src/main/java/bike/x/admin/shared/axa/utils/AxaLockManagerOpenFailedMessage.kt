/*
 * Supplies a fixed log text reporting that an open attempt failed.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerOpenFailedMessage : () -> String {
    override fun invoke(): String {
        return "Failed to open!"
    }
}
