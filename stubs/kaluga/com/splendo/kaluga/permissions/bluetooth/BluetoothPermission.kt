// Stand-in for Kaluga's com.splendo.kaluga.permissions.bluetooth: the Bluetooth permission (scan and connect from
// Android 12, before that the fine location that BLE scans need).
package com.splendo.kaluga.permissions.bluetooth

import android.Manifest
import android.os.Build
import com.splendo.kaluga.permissions.base.Permission
import com.splendo.kaluga.permissions.base.PermissionsBuilder

object BluetoothPermission : Permission()

fun PermissionsBuilder.registerBluetoothPermission() {
    register(BluetoothPermission::class) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
