/*
 * Builds, when invoked, the log text for a closing attempt, giving the ring state and retry count.
 */
package bike.x.admin.shared.axa.utils

import bike.x.admin.shared.axa.state.subStates.ring.AxaLockRingState

internal class AxaLockManagerCloseAttemptMessage(private val state: AxaLockRingState, private val retries: Int) : () -> String {
    override fun invoke(): String {
        return "Locking $state, retries ${retries}"
    }
}
