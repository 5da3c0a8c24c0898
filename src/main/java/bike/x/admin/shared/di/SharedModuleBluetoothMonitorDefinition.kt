/*
 * Koin definition that creates BluetoothMonitorImpl with no arguments and binds it to the
 * BluetoothMonitor type.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.monitor.BluetoothMonitor
import bike.x.admin.shared.monitor.BluetoothMonitorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleBluetoothMonitorDefinition : Function2<Scope, ParametersHolder, BluetoothMonitor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BluetoothMonitor = BluetoothMonitorImpl()
}
