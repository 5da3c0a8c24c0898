/*
 * Supplies a fixed log text announcing a new key request.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerRequestNewKeyMessage : () -> String {
    override fun invoke(): String {
        return "Will request new key!"
    }
}
