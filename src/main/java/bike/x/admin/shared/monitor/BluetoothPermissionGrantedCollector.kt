/*
 * Maps each permission list to a Boolean that is true only when no element is a
 * BluetoothPermission, so an empty list yields true and any Bluetooth entry yields false.
 */
package bike.x.admin.shared.monitor

import com.splendo.kaluga.permissions.base.Permission
import com.splendo.kaluga.permissions.bluetooth.BluetoothPermission
import kotlinx.coroutines.flow.FlowCollector

class BluetoothPermissionGrantedCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<List<Permission>> {

    override suspend fun emit(value: List<Permission>) {
        val hasBluetooth = value.any { it is BluetoothPermission }
        collector.emit(!hasBluetooth)
    }
}
