/*
 * Builds the BluetoothService from a BluetoothBuilder resolved in the same scope, using
 * BluetoothScannerSettingsFactory for scanning. Reconnection is set to Never, so no automatic
 * reconnection is configured for devices.
 */
package bike.x.admin.shared.di

import com.splendo.kaluga.bluetooth.BluetoothBuilder
import com.splendo.kaluga.bluetooth.BluetoothService
import com.splendo.kaluga.bluetooth.device.ConnectionSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleBluetoothServiceDefinition : Function2<Scope, ParametersHolder, BluetoothService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BluetoothService {
        return scope.get<BluetoothBuilder>()
            .create(
                BluetoothScannerSettingsFactory,
                ConnectionSettings(ConnectionSettings.ReconnectionSettings.Never)
            )
    }
}
