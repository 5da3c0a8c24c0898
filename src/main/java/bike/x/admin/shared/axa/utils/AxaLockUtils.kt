/*
 * Helpers for picking out AXA locks among scanned Bluetooth devices, reading a lock's uid from its
 * name, and finding the lock's state and control characteristics once a device is connected.
 */
package bike.x.admin.shared.axa.utils

import com.splendo.kaluga.bluetooth.Characteristic
import com.splendo.kaluga.bluetooth.device.ConnectableDeviceState
import com.splendo.kaluga.bluetooth.device.DeviceInfo
import com.splendo.kaluga.bluetooth.device.DeviceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Reads the byte as an unsigned value from 0 to 255, so byte -1 gives 255; an index out of range
 * gives null.
 */
fun ByteArray.getIntOrNull(index: Int): Int? = getOrNull(index)?.toInt()?.and(0xFF)

// eKey chunks and pass keys are hex strings
fun String.asByteArray(): ByteArray = chunked(2).map { it.toInt(16).toByte() }.toByteArray()

// AXA locks advertise the name "AXA:<lock uid>"
fun Flow<DeviceInfo>.isAxaLock(): Flow<Boolean> =
    map { it.name.startsWith(AxaLockConstants.Name.PREFIX + AxaLockConstants.Name.DELIMITER) }

/**
 * Takes the text after the first delimiter; a name without the delimiter gives an empty string,
 * which then becomes null.
 */
fun Flow<DeviceInfo>.axaLockId(): Flow<String?> =
    map { it.name.substringAfter(AxaLockConstants.Name.DELIMITER, "").ifEmpty { null } }

fun lockStateCharacteristic(deviceState: Flow<DeviceState>): Flow<Characteristic?> =
    deviceState.characteristic(AxaLockConstants.UUID.STATE)

fun lockControlCharacteristic(deviceState: Flow<DeviceState>): Flow<Characteristic?> =
    deviceState.characteristic(AxaLockConstants.UUID.CONTROL)

/**
 * Emits null while the device is not connected, and also when it lacks the AXA service or the
 * requested characteristic.
 */
private fun Flow<DeviceState>.characteristic(uuid: java.util.UUID): Flow<Characteristic?> = map { state ->
    (state as? ConnectableDeviceState.Connected)?.services
        ?.firstOrNull { it.uuid == AxaLockConstants.UUID.SERVICE }
        ?.characteristics?.firstOrNull { it.uuid == uuid }
}
