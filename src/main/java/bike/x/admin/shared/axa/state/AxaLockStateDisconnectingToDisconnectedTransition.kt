/*
 * Finishes disconnecting by building an Idle disconnected state with the same lock manager.
 */
package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.utils.AxaLockManager

internal class AxaLockStateDisconnectingToDisconnectedTransition(
    private val manager: AxaLockManager
) : suspend () -> AxaLockState.Disconnected.Idle {
    override suspend fun invoke(): AxaLockState.Disconnected.Idle =
        AxaLockState.Disconnected.Idle(manager)
}
