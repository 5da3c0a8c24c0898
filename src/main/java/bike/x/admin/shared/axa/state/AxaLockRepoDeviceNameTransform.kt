package bike.x.admin.shared.axa.state

import com.splendo.kaluga.bluetooth.device.Device
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Switches to the device name flow of the latest device.
class AxaLockRepoDeviceNameTransform : suspend (FlowCollector<String>, Device) -> Unit {

    override suspend fun invoke(collector: FlowCollector<String>, device: Device) {
        // Emits names until the device info flow ends or the collection is cancelled.
        collector.emitAll(AxaLockRepoDeviceNameFlow(device.info))
    }
}
