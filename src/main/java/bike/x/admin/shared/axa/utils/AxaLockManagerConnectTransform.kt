/*
 * Handles one device state per call. Disconnected starts a connection and Connected.Idle emits a
 * single Unit. Any other state, such as Connecting or Reconnecting, is only logged, so the caller
 * receives a value only once the link is idle, and again for each later Idle state.
 */
package bike.x.admin.shared.axa.utils

import com.splendo.kaluga.bluetooth.device.ConnectableDeviceState
import com.splendo.kaluga.bluetooth.device.DeviceState
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.flow.FlowCollector

// Drives the device towards a connected state and emits once it is idle and connected.
internal class AxaLockManagerConnectTransform : suspend (FlowCollector<Unit>, DeviceState) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>, state: DeviceState) {
        debug("AxaLockManager") { "Connecting $state" }
        when (state) {
            is ConnectableDeviceState.Disconnected -> state.startConnecting()
            is ConnectableDeviceState.Connected.Idle -> {
                debug("AxaLockManager") { "Connected $state" }
                collector.emit(Unit)
            }
            else -> {
                debug("AxaLockManager") { "Waiting to connect..." }
            }
        }
    }
}
