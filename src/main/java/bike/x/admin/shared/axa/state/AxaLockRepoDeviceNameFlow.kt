/*
 * Exposes a flow of device names by collecting the DeviceInfo flow through a
 * DeviceNameMapCollector that wraps the downstream collector.
 */
package bike.x.admin.shared.axa.state

import com.splendo.kaluga.bluetooth.device.DeviceInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AxaLockRepoDeviceNameFlow(
    private val flow: Flow<DeviceInfo>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        flow.collect(DeviceNameMapCollector(collector))
}
