/*
 * Supplies a fixed log text shown while waiting for unlock.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerOpenWaitingMessage : () -> String {
    override fun invoke(): String {
        return "Waiting to unlock..."
    }
}
