/*
 * Supplies a fixed log text reporting a failed passkey write.
 */
package bike.x.admin.shared.axa.utils

object AxaLockManagerWritePassKeyFailedMessage : () -> String {
    override fun invoke(): String = "Passkey failed"
}
