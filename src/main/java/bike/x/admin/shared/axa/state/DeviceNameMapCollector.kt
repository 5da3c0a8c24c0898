/*
 * Wraps a string collector so that a flow of DeviceInfo items feeds it each device's name.
 */
package bike.x.admin.shared.axa.state

import com.splendo.kaluga.bluetooth.device.DeviceInfo
import kotlinx.coroutines.flow.FlowCollector

class DeviceNameMapCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {
    /**
     * A value that is not a DeviceInfo fails the cast, so emit throws.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) = collector.emit((value as DeviceInfo).name)
}
