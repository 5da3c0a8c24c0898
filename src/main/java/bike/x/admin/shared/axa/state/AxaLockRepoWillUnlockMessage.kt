/*
 * Builds, when invoked, the log text naming the state that unlocking starts from.
 */
package bike.x.admin.shared.axa.state

internal class AxaLockRepoWillUnlockMessage(private val state: AxaLockState) : () -> String {

    override fun invoke(): String = "Will unlock from $state"
}
