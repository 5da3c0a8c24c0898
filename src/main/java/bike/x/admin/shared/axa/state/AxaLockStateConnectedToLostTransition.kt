/*
 * Moves a connected lock to Lost, keeping the same lock manager for a later reconnect.
 */
package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.utils.AxaLockManager

internal class AxaLockStateConnectedToLostTransition(
    private val manager: AxaLockManager
) : suspend () -> AxaLockState.Disconnected.Lost {
    override suspend fun invoke(): AxaLockState.Disconnected.Lost =
        AxaLockState.Disconnected.Lost(manager)
}
