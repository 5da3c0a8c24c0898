package bike.x.admin.shared.axa.service

import com.splendo.kaluga.bluetooth.device.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that forwards only the non-null [Device]s emitted by its upstream flow.
 * @property upstream the upstream Flow to filter
 */
class AxaLockServiceImplNonNullDeviceFlow(
    private val upstream: Flow<Device?>
) : Flow<Device> {

    override suspend fun collect(collector: FlowCollector<Device>) {
        // Nulls are skipped without ending the flow, so collection lasts as long as upstream does.
        upstream.collect { devices ->
            if (devices != null) {
                collector.emit(devices)
            }
        }
    }
}
