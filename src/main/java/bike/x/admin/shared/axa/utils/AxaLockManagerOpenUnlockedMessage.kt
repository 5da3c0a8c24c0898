/*
 * Supplies a fixed log text reporting a completed unlock.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerOpenUnlockedMessage : () -> String {
    override fun invoke(): String {
        return "Did unlocked!"
    }
}
