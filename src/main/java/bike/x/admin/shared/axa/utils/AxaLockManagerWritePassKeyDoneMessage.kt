/*
 * Supplies a fixed log text confirming the passkey write.
 */
package bike.x.admin.shared.axa.utils

object AxaLockManagerWritePassKeyDoneMessage : () -> String {
    override fun invoke(): String = "Passkey has been written"
}
