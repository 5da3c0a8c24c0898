/*
 * Holds the set of AXA lock repos as a two-state machine, Empty or Found. Both states hand out
 * suspend transition lambdas that build the next state. Going to Found runs the shared merge,
 * which reconciles the current repos with the latest list of devices. Going back to Empty
 * disconnects and cancels every repo the old Found held.
 */
package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.service.DeviceStateWithLock
import bike.x.admin.shared.axa.utils.axaLockId
import com.splendo.kaluga.base.state.HandleAfterOldStateIsRemoved
import com.splendo.kaluga.base.state.KalugaState
import com.splendo.kaluga.bluetooth.info
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.firstOrNull

sealed class AxaLockServiceState : KalugaState {

    object Empty : AxaLockServiceState(), HandleAfterOldStateIsRemoved<AxaLockServiceState> {
        fun found(devices: List<DeviceStateWithLock>): suspend () -> Found = {
            Found(merge(emptyList(), devices))
        }

        /**
         * Waits for each disconnect to finish before cancelling that repo, so the repos of the
         * left Found state stop running.
         */
        override suspend fun afterOldStateIsRemoved(oldState: AxaLockServiceState) {
            if (oldState is Found) {
                oldState.lockRepos.forEach {
                    it.disconnect().join()
                    it.cancel()
                }
            }
        }
    }

    data class Found(val lockRepos: List<AxaLockRepo>) :
        AxaLockServiceState() {

        val empty: suspend () -> Empty = {
            Empty
        }

        /**
         * Builds the next Found from this state's repos, so repos for devices seen again are
         * reused rather than recreated.
         */
        fun merge(devices: List<DeviceStateWithLock>): suspend () -> Found = {
            Found(merge(lockRepos, devices))
        }
    }


    private companion object {
        const val TAG = "AxaLockServiceState"

        /**
         * Example: existing repos A and B with found devices B and C give a new repo for C plus
         * the kept B, while A is disconnected and cancelled.
         */
        suspend fun merge(existing: List<AxaLockRepo>, list: List<DeviceStateWithLock>): List<AxaLockRepo> {
            val existingIds = existing.map { it.deviceId }
            val foundIds = list.map { it.deviceId }
            debug(TAG) { "Merge $existingIds with $foundIds" }
            val lockRepos = mutableListOf<AxaLockRepo>()

            list.forEach {
                val id = it.device.info().axaLockId().firstOrNull()
                // Runs for every listed device, known or new; a null or empty id flow aborts the
                // merge before any existing repo is touched.
                if (id == null) throw NullPointerException("Null device ID")
                if (!existingIds.contains(it.deviceId)) {
                    debug(TAG) { "Adding (with creation) new lock for device: $id" }

                    val newLock = AxaLockRepo(
                        it.deviceId,
                        it.device,
                        it.lock,
                        Dispatchers.Main + Job()
                    )
                    lockRepos.add(newLock)
                }
            }

            // keep existing repos that were found again, disconnect and cancel the rest
            existing.forEach { repo ->
                if (foundIds.contains(repo.deviceId)) {
                    debug(TAG) { "Adding back lock for device: ${repo.deviceId}" }
                    lockRepos.add(repo)
                } else {
                    debug(TAG) { "Disconnecting lost lock for device: ${repo.deviceId}" }
                    repo.disconnect().join()
                    repo.cancel()
                }
            }

            // New repos come first, then the kept existing ones.
            return lockRepos.toList()
        }
    }
}
