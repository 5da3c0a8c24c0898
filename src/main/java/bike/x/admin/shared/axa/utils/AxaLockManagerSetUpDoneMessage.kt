/*
 * Supplies a fixed log text marking that setup has finished.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerSetUpDoneMessage : () -> String {
    override fun invoke(): String {
        return "All done"
    }
}
