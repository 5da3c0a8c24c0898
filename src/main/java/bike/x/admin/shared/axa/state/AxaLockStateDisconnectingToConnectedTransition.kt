/*
 * Moves a disconnecting lock back to the Pending connected state with the same manager.
 */
package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.utils.AxaLockManager

internal class AxaLockStateDisconnectingToConnectedTransition(
    private val manager: AxaLockManager
) : suspend () -> AxaLockState.Connected.Pending {
    override suspend fun invoke(): AxaLockState.Connected.Pending =
        AxaLockState.Connected.Pending(manager)
}
