/*
 * Supplies a fixed log text, produced each time it is invoked.
 */
package bike.x.admin.shared.axa.utils

internal object AxaLockManagerLoadingInitialKeyMessage : () -> String {
    override fun invoke(): String {
        return "Loading initial key"
    }
}
