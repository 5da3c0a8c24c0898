/*
 * Moves a connected lock to Disconnecting and passes the same lock manager on to the new state.
 */
package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.utils.AxaLockManager

internal class AxaLockStateConnectedToDisconnectingTransition(
    private val manager: AxaLockManager
) : suspend () -> AxaLockState.Disconnecting {
    override suspend fun invoke(): AxaLockState.Disconnecting =
        AxaLockState.Disconnecting(manager)
}
