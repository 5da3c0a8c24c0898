/*
 * Moves a connected lock to Locked with the same manager and the second argument reset to 0.
 */
package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.utils.AxaLockManager

internal class AxaLockStateConnectedToLockedTransition(
    private val manager: AxaLockManager
) : suspend () -> AxaLockState.Connected.Locked {
    override suspend fun invoke(): AxaLockState.Connected.Locked =
        AxaLockState.Connected.Locked(manager, 0)
}
