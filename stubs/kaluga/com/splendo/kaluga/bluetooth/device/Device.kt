// Stand-in for Kaluga's Device (com.splendo.kaluga.bluetooth.device): a device found by the scanner, its advertised
// info and its connection state; connecting discovers the GATT services of the peripheral.
package com.splendo.kaluga.bluetooth.device

import com.splendo.kaluga.bluetooth.Characteristic
import com.splendo.kaluga.bluetooth.Service
import com.splendo.kaluga.bluetooth.sim.Peripheral
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** On Android a device is identified by its address. */
val String.stringValue: String get() = this

data class DeviceInfo(val name: String)

data class ConnectionSettings(val reconnectionSettings: ReconnectionSettings) {
    sealed class ReconnectionSettings {
        data object Never : ReconnectionSettings()
    }
}

class Device internal constructor(
    private val peripheral: Peripheral,
    private val scope: CoroutineScope,
    private val inRange: Flow<Boolean>,
) {

    val identifier: String = peripheral.address
    val info: Flow<DeviceInfo> = MutableStateFlow(DeviceInfo(peripheral.name))

    private val _state = MutableStateFlow<DeviceState>(ConnectableDeviceState.Disconnected(this))
    val state: Flow<DeviceState> = _state
    private var link: Job? = null

    internal fun connect() {
        if (_state.value !is ConnectableDeviceState.Disconnected) return
        _state.value = ConnectableDeviceState.Connecting(this)
        link = scope.launch {
            // like Android's autoConnect, a connection waits until the device is in range (and Bluetooth on)
            inRange.first { it }
            val services = peripheral.gattServices.map { (service, characteristics) ->
                Service(service, characteristics.map { Characteristic(it, peripheral, this) })
            }
            _state.value = ConnectableDeviceState.Connected.Idle(this@Device, services)
            awaitCancellation()
        }
    }

    internal fun disconnect() {
        if (_state.value is ConnectableDeviceState.Disconnected) return
        _state.value = ConnectableDeviceState.Disconnecting(this)
        link?.cancel()
        link = null
        _state.value = ConnectableDeviceState.Disconnected(this)
    }

    override fun toString() = "Device($identifier, ${peripheral.name})"
}
