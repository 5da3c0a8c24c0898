/*
 * Supplies a fixed log text for when passkeys are exhausted.
 */
package bike.x.admin.shared.axa.utils

object AxaLockManagerOutOfPassKeysMessage : () -> String {
    override fun invoke(): String = "Run out of keys"
}
