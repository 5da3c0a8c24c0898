/*
 * Reports true only for the Inserted chain state and false for every other chain state.
 */
package bike.x.admin.shared.axa.utils

import bike.x.admin.shared.axa.state.subStates.chain.AxaLockChainState

internal class AxaLockManagerIsChainPluggedInTransform : suspend (AxaLockChainState) -> Boolean {
    override suspend fun invoke(state: AxaLockChainState): Boolean {
        return state is AxaLockChainState.Inserted
    }
}
