/*
 * Supplies the fixed log text for a close that timed out.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerCloseTimedOutMessage : () -> String {
    override fun invoke(): String {
        return "Time outed!"
    }
}
