/*
 * Builds, when invoked, the log text for a lock id waiting for a chain lock in the given state.
 */
package bike.x.admin.shared.axa.service

import bike.x.admin.shared.axa.state.AxaLockState

internal class AxaLockServiceImplWaitingToLockWithChainMessage(
    private val lockId: String,
    private val state: AxaLockState,
) : () -> String {
    override fun invoke(): String = "Waiting to be locked $lockId in $state with chain"
}
