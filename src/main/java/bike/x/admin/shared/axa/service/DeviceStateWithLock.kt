/*
 * Groups a lock with a device id and a flow of its Bluetooth device.
 */
package bike.x.admin.shared.axa.service

import bike.x.admin.shared.common.model.Lock

import com.splendo.kaluga.bluetooth.device.Device

import kotlinx.coroutines.flow.Flow

data class DeviceStateWithLock(
    val deviceId: String,
    val device: Flow<Device>,
    val lock: Lock,
)
