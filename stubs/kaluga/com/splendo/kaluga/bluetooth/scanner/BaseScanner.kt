// Stand-in for Kaluga's scanner (com.splendo.kaluga.bluetooth.scanner): finds the peripherals in range that
// advertise one of the filter's services, only while Bluetooth is on and the Bluetooth permission is granted.
package com.splendo.kaluga.bluetooth.scanner

import com.splendo.kaluga.bluetooth.BluetoothMonitor
import com.splendo.kaluga.bluetooth.device.Device
import com.splendo.kaluga.bluetooth.sim.Peripheral
import com.splendo.kaluga.bluetooth.sim.SimulatedAxaLock
import com.splendo.kaluga.permissions.base.PermissionState
import com.splendo.kaluga.permissions.base.Permissions
import com.splendo.kaluga.permissions.bluetooth.BluetoothPermission
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class BaseScanner internal constructor(
    private val settings: Settings,
    private val monitor: BluetoothMonitor,
    private val scope: CoroutineScope,
) {

    /** The app asks for the permission and the user turns Bluetooth on: both flags stay off in its settings. */
    class Settings(val permissions: Permissions, val autoRequestPermission: Boolean, val autoEnableSensors: Boolean)

    /**
     * Only this one simulated lock is ever in range, unlike Kaluga's scanner, which reports the
     * peripherals that the radio actually discovers.
     */
    private val inRange: List<Peripheral> = listOf(SimulatedAxaLock.fromResource(scope))
    private val known = mutableMapOf<String, Device>()
    private val found = MutableStateFlow<List<Device>>(emptyList())
    private var scanning: Job? = null

    internal val devices: StateFlow<List<Device>> = found

    /**
     * autoRequestPermission and autoEnableSensors are never read here, whereas Kaluga's scanner
     * uses them to request the permission and turn Bluetooth on.
     */
    internal fun startScanning(filter: Set<UUID>) {
        scanning?.cancel()
        monitor.startMonitoring()
        scanning = scope.launch {
            combine(settings.permissions[BluetoothPermission], monitor.isEnabled) { permission, enabled ->
                permission is PermissionState.Allowed && enabled
            }.distinctUntilChanged().collect { available ->
                if (available) {
                    found.value = inRange
                        .filter { filter.isEmpty() || it.advertisedServices.any(filter::contains) }
                        .map(::deviceFor)
                } else {
                    val lost = found.value
                    found.value = emptyList()
                    lost.forEach { it.disconnect() }
                }
            }
        }
    }

    internal fun stopScanning() {
        scanning?.cancel()
    }

    private fun deviceFor(peripheral: Peripheral): Device = known.getOrPut(peripheral.address) {
        Device(peripheral, scope, found.map { devices -> devices.any { it.identifier == peripheral.address } })
    }
}
