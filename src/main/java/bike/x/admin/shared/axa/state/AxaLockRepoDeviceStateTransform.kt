/*
 * Forwards every DeviceState of the given device to the collector, suspending until that device's
 * state flow completes or is cancelled.
 */
package bike.x.admin.shared.axa.state

import com.splendo.kaluga.bluetooth.device.Device
import com.splendo.kaluga.bluetooth.device.DeviceState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class AxaLockRepoDeviceStateTransform :
    suspend (FlowCollector<DeviceState>, Device) -> Unit {
    override suspend fun invoke(collector: FlowCollector<DeviceState>, device: Device) =
        collector.emitAll(device.state)
}
