/*
 * Moves a lock that waits for the user to Unlocked with the same manager, 0, and true as the last
 * argument.
 */
package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.utils.AxaLockManager

internal class AxaLockStateConnectedWaitingForUserToUnlockedTransition(
    private val manager: AxaLockManager
) : suspend () -> AxaLockState.Connected.Unlocked {
    override suspend fun invoke(): AxaLockState.Connected.Unlocked =
        AxaLockState.Connected.Unlocked(manager, 0, true)
}
