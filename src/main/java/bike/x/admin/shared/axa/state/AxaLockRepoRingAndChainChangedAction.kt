/*
 * Turns each pair of ring and chain states into a change of the repo's lock state. The chain state
 * only appears in log messages; the ring state alone chooses the transition.
 */
package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.state.subStates.chain.AxaLockChainState
import bike.x.admin.shared.axa.state.subStates.ring.AxaLockRingState
import com.splendo.kaluga.logging.debug

// Moves the lock state along with the reported ring lock state.
internal class AxaLockRepoRingAndChainChangedAction(
    private val repo: AxaLockRepo
) : suspend (AxaLockRingState, AxaLockChainState) -> Any {

    override suspend fun invoke(lockState: AxaLockRingState, chainState: AxaLockChainState): Any {
        debug("LockState", AxaLockRepoRingAndChainCollectedMessage(lockState, chainState))

        // A secured open ring gives a user timeout while WaitingForUser, and Unlocked from any
        // other connected state. An unsecured open ring moves Locking to waitingForUser. A closed
        // ring locks a connected state. Other ring states are only logged.
        return when (lockState) {
            is AxaLockRingState.Open.Secured -> repo.takeAndChangeState(AxaLockState.Connected::class) { connected ->
                if (connected is AxaLockState.Connected.WaitingForUser) {
                    connected.userTimeout
                } else {
                    connected.unlocked
                }
            }
            is AxaLockRingState.Open.Unsecured -> repo.takeAndChangeState(AxaLockState.Connected.Locking::class) { locking ->
                locking.waitingForUser
            }
            is AxaLockRingState.Closed -> repo.takeAndChangeState(AxaLockState.Connected::class) { connected ->
                connected.locked
            }
            else -> debug("LockState") { "In states $lockState and $chainState" }
        }
    }
}
