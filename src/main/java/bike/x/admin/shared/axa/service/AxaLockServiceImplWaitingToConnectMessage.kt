/*
 * Builds, when invoked, the log text for a lock id waiting to connect in the given state.
 */
package bike.x.admin.shared.axa.service

import bike.x.admin.shared.axa.state.AxaLockState

internal class AxaLockServiceImplWaitingToConnectMessage(
    private val lockId: String,
    private val state: AxaLockState
) : () -> String {
    override fun invoke(): String = "Waiting to be connected $lockId in $state"
}
