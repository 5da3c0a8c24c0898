/*
 * Supplies a fixed log text marking that notification setup has begun.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerSettingUpNotificationsMessage : () -> String {
    override fun invoke(): String {
        return "Setting up notifications"
    }
}
