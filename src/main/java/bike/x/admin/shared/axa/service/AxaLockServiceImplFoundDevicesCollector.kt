/*
 * Feeds each scanned list of locks into the service's state. An empty list moves a Found state
 * back to Empty. A non-empty list moves Empty to Found, or is merged into an existing Found state.
 */
package bike.x.admin.shared.axa.service

import bike.x.admin.shared.axa.state.AxaLockServiceState
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that receives lists of [DeviceStateWithLock] and updates the state of [AxaLockServiceImpl] accordingly.
 */
internal class AxaLockServiceImplFoundDevicesCollector(
    private val impl: AxaLockServiceImpl
) : FlowCollector<List<DeviceStateWithLock>> {

    override suspend fun emit(value: List<DeviceStateWithLock>) {
        debug("AxaLockService") { "New locks list is $value" }
        impl.takeAndChangeState { state ->
            when (state) {
                is AxaLockServiceState.Empty -> {
                    // An empty list while already Empty keeps the current state instead of making
                    // a new one.
                    if (value.isNotEmpty()) state.found(value) else state.remain()
                }

                is AxaLockServiceState.Found -> {
                    if (value.isNotEmpty()) {
                        state.merge(value)
                    } else {
                        state.empty
                    }
                }
            }
        }
    }
}
