/*
 * Maps each service state to the repo of the lock with the given id. Empty yields null. Found
 * yields the first repo whose deviceId matches, or null if no repo matches.
 */
package bike.x.admin.shared.axa.service

import bike.x.admin.shared.axa.state.AxaLockRepo
import bike.x.admin.shared.axa.state.AxaLockServiceState
import com.splendo.kaluga.logging.debug

internal class AxaLockServiceImplLockRepoTransform(private val lockId: String) : suspend (AxaLockServiceState) -> AxaLockRepo? {
    override suspend fun invoke(state: AxaLockServiceState): AxaLockRepo? {
        return when (state) {
            is AxaLockServiceState.Empty -> {
                debug("AxaLockService") { "getLockRepo state: $state" }; null
            }

            is AxaLockServiceState.Found -> {
                debug("AxaLockService") { "getLockRepo state=$state, lockId=$lockId" }
                debug("AxaLockService") { "getLockRepo state.locks=${state.lockRepos.map { it.deviceId }}" }
                // Matching ignores case, so an id of "ab:cd" finds a repo whose deviceId is
                // "AB:CD".
                val repo = state.lockRepos.firstOrNull { it.deviceId.compareTo(lockId, ignoreCase = true) == 0 }
                println("getLockRepo returning for repo with deviceId: ${repo?.deviceId}")
                repo
            }

        }
    }
}
