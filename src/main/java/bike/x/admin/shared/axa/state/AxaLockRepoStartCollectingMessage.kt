/*
 * Supplies the fixed log text for when collecting starts.
 */
package bike.x.admin.shared.axa.state

internal object AxaLockRepoStartCollectingMessage : () -> String {
    override fun invoke(): String = "Start collecting"
}
