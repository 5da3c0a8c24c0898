/*
 * Builds, when invoked, the log text reporting a ring state and a chain state received together as
 * one update.
 */
package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.state.subStates.chain.AxaLockChainState
import bike.x.admin.shared.axa.state.subStates.ring.AxaLockRingState

internal class AxaLockRepoRingAndChainCollectedMessage(
    private val lockState: AxaLockRingState,
    private val chainState: AxaLockChainState,
) : () -> String {
    override fun invoke(): String = "Collected $lockState and $chainState"
}
