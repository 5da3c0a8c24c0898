/*
 * Supplies a fixed log text marking a lock state read.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerReadingStateMessage : () -> String {
    override fun invoke(): String {
        return "Reading state"
    }
}
