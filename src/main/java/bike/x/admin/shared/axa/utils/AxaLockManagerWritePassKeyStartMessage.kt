/*
 * Supplies a fixed log text announcing the start of the passkey write.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerWritePassKeyStartMessage : () -> String {
    override operator fun invoke() = "Will write PassKey"
}
