/*
 * Builds a log text, on invocation, saying the lock lacks an active key session.
 */
package bike.x.admin.shared.axa.utils

internal class AxaLockManagerNoActiveKeySessionMessage(private val lockId: String) : () -> String {
    override fun invoke(): String {
        return "No active key session for $lockId, loading next key"
    }
}
