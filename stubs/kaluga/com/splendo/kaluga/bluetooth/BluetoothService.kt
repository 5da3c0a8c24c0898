// Stand-in for Kaluga's Bluetooth entry points (com.splendo.kaluga.bluetooth): the builder, the service that starts and stops
// scanning and lists the devices in range, and the flow look-ups by identifier and for the device info.
package com.splendo.kaluga.bluetooth

import com.splendo.kaluga.bluetooth.device.ConnectionSettings
import com.splendo.kaluga.bluetooth.device.Device
import com.splendo.kaluga.bluetooth.device.DeviceInfo
import com.splendo.kaluga.bluetooth.scanner.BaseScanner
import com.splendo.kaluga.permissions.base.Permissions
import com.splendo.kaluga.permissions.base.PermissionsBuilder
import com.splendo.kaluga.permissions.bluetooth.registerBluetoothPermission
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class BluetoothBuilder(
    private val permissionsBuilder: () -> Permissions = {
        Permissions(PermissionsBuilder().apply { registerBluetoothPermission() })
    },
) {
    fun create(
        scannerSettingsBuilder: (Permissions) -> BaseScanner.Settings,
        connectionSettings: ConnectionSettings,
        coroutineContext: CoroutineContext = Dispatchers.Main,
    ): BluetoothService {
        val scope = CoroutineScope(coroutineContext + SupervisorJob())
        return BluetoothService(BaseScanner(scannerSettingsBuilder(permissionsBuilder()), BluetoothMonitor(), scope), connectionSettings)
    }
}

/** [connectionSettings]: the only setting, ReconnectionSettings.Never, means a lost link ends as Disconnected. */
class BluetoothService internal constructor(
    private val scanner: BaseScanner,
    val connectionSettings: ConnectionSettings,
) {
    fun devices(): Flow<List<Device>> = scanner.devices

    fun startScanning(filter: Set<UUID> = emptySet()) = scanner.startScanning(filter)

    fun stopScanning() = scanner.stopScanning()
}

fun Flow<List<Device>>.get(identifier: String): Flow<Device?> =
    map { devices -> devices.firstOrNull { it.identifier == identifier } }

@OptIn(ExperimentalCoroutinesApi::class)
fun Flow<Device?>.info(): Flow<DeviceInfo> = transformLatest { device -> device?.let { emitAll(it.info) } }
