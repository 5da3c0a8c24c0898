/*
 * Supplies a fixed log text for when the lock control characteristic is absent.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerLockControlMissingMessage : () -> String {
    override fun invoke(): String {
        return "Lock Control Characteristic is null!"
    }
}
