/*
 * Handles one device state per call. A connected device starts disconnecting, a connecting or
 * reconnecting device has its attempt cancelled, and a disconnected device emits Unit.
 * Disconnecting and non-connectable states do nothing, leaving the caller to wait for the next
 * state change before anything is emitted.
 */
package bike.x.admin.shared.axa.utils

import com.splendo.kaluga.bluetooth.device.ConnectableDeviceState
import com.splendo.kaluga.bluetooth.device.DeviceState
import com.splendo.kaluga.bluetooth.device.NotConnectableDeviceState
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.flow.FlowCollector

// Drives the device towards a disconnected state and emits once it is disconnected.
internal class AxaLockManagerDisconnectTransform : suspend (FlowCollector<Unit>, DeviceState) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>, state: DeviceState) {
        debug("AxaLockManager") { "Disconnecting $state" }
        when (state) {
            is ConnectableDeviceState.Connected -> state.startDisconnected()
            is ConnectableDeviceState.Connecting -> state.handleCancel()
            is ConnectableDeviceState.Reconnecting -> state.handleCancel()
            is ConnectableDeviceState.Disconnected -> collector.emit(Unit)
            is NotConnectableDeviceState, is ConnectableDeviceState.Disconnecting -> {}
        }
    }
}
