/*
 * Turns a Permissions instance into Kaluga Bluetooth scanner settings, with both remaining
 * constructor flags set to false.
 */
package bike.x.admin.shared.di

import com.splendo.kaluga.bluetooth.scanner.BaseScanner
import com.splendo.kaluga.permissions.base.Permissions

/**
 * Implementing Function1 lets this object be passed wherever a (Permissions) ->
 * BaseScanner.Settings function is expected.
 */
internal object BluetoothScannerSettingsFactory : Function1<Permissions, BaseScanner.Settings> {
    override fun invoke(permissions: Permissions): BaseScanner.Settings {
        return BaseScanner.Settings(permissions, false, false)
    }
}
