/*
 * Starts connecting an idle disconnected lock by building a Connecting state with the same
 * manager.
 */
package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.utils.AxaLockManager

internal class AxaLockStateDisconnectedIdleToConnectingTransition(
    private val manager: AxaLockManager
) : suspend () -> AxaLockState.Connecting {
    override suspend fun invoke(): AxaLockState.Connecting =
        AxaLockState.Connecting(manager)
}
