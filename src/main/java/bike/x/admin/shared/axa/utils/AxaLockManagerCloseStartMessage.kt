/*
 * Supplies the fixed log text for the start of closing.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerCloseStartMessage : () -> String {
    override fun invoke(): String {
        return "Will start closing"
    }
}
