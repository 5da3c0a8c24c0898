// Stand-in for Kaluga's device states (com.splendo.kaluga.bluetooth.device): each state offers the actions
// that lead out of it; they act on the device at once.
package com.splendo.kaluga.bluetooth.device

import com.splendo.kaluga.bluetooth.Service

sealed interface DeviceState

sealed interface NotConnectableDeviceState : DeviceState

sealed class ConnectableDeviceState(protected val device: Device) : DeviceState {

    sealed class Connected(device: Device, val services: List<Service>) : ConnectableDeviceState(device) {
        class Idle internal constructor(device: Device, services: List<Service>) : Connected(device, services)

        fun startDisconnected() = device.disconnect()
    }

    class Connecting internal constructor(device: Device) : ConnectableDeviceState(device) {
        fun handleCancel() = device.disconnect()
    }

    class Reconnecting internal constructor(device: Device) : ConnectableDeviceState(device) {
        fun handleCancel() = device.disconnect()
    }

    class Disconnected internal constructor(device: Device) : ConnectableDeviceState(device) {
        fun startConnecting() = device.connect()
    }

    class Disconnecting internal constructor(device: Device) : ConnectableDeviceState(device)

    override fun toString() = "${this::class.simpleName}($device)"
}
