package bike.x.admin.shared.common.model.app

import bike.x.admin.shared.monitor.BluetoothMonitor
import bike.x.admin.shared.monitor.LocationMonitor
import bike.x.admin.shared.monitor.Monitor
import org.koin.core.component.get

/**
 * Types of system services that can be monitored within the app
 */
public enum class SystemService {
    /**
     * Whether location is enabled for the device
     */
    LOCATION,
    /**
     * The status of Bluetooth Low Energy of the device
     */
    BLUETOOTH;

    /**
     * Monitors are looked up from Koin on each call, so LocationMonitor and BluetoothMonitor must
     * be registered before getMonitoring is used.
     */
    companion object : AppComponent {
        /**
         * Gets the [Monitor] to test for a certain [SystemService].
         */
        fun SystemService.getMonitoring(): Monitor = when (this) {
            LOCATION -> get<LocationMonitor>()
            BLUETOOTH -> get<BluetoothMonitor>()
        }
    }
}

/**
 * Converts the [SystemService] into the more encompassing [SystemSettings.Services]
 * @return the matching [SystemSettings.Services]
 */
public fun SystemService.asSystemSettings(): SystemSettings.Services = when (this) {
    // A new SystemService constant needs a case here too; the exhaustive when will not compile
    // without it.
    SystemService.LOCATION -> SystemSettings.Services.Location
    SystemService.BLUETOOTH -> SystemSettings.Services.Bluetooth
}
