/*
 * Boolean flow over a permission-list flow; each collection re-collects upstream and converts
 * every list through BluetoothPermissionGrantedCollector, one output per input.
 */
package bike.x.admin.shared.monitor

import com.splendo.kaluga.permissions.base.Permission
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PermissionsMonitorImplBluetoothPermissionGrantedFlow(
    private val upstream: Flow<List<Permission>>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BluetoothPermissionGrantedCollector(collector))
    }
}
