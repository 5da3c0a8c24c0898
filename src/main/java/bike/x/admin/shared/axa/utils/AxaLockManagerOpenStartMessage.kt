/*
 * Supplies a fixed log text marking the start of opening.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerOpenStartMessage : () -> String {
    override fun invoke(): String {
        return "Will start opening"
    }
}
