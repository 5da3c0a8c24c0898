/*
 * Supplies a fixed log text reporting that opening timed out.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerOpenTimedOutMessage : () -> String {
    override fun invoke(): String {
        return "Time outed!"
    }
}
