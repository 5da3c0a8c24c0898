/*
 * Supplies a fixed log text for notifications that were already enabled.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerNotificationsAlreadySetMessage : () -> String {
    override fun invoke(): String {
        return "Notifications already set"
    }
}
