/*
 * Maps each configured system service to its monitor once, at construction, and republishes the
 * Bluetooth and location monitors' isEnabled flows.
 */
package bike.x.admin.shared.monitor

import bike.x.admin.shared.common.model.app.AppConfiguration
import bike.x.admin.shared.common.model.app.SystemService
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SystemServicesMonitorImpl: SystemServicesMonitor, KoinComponent {

    private val appConfig: AppConfiguration by inject()

    /**
     * Reads the injected AppConfiguration during construction, so Koin must already provide it.
     */
    private val serviceStates = appConfig.systemServices.map { with(SystemService) { it.getMonitoring() } }

    /**
     * !! throws at construction if no BluetoothMonitor is among the configured services.
     */
    override val bluetoothEnabled: Flow<Boolean> =
        serviceStates.findIsInstance<BluetoothMonitor>()!!.isEnabled

    override val locationEnabled: Flow<Boolean> =
        serviceStates.findIsInstance<LocationMonitor>()!!.isEnabled
}
