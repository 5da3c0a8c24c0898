/*
 * Koin definition that creates LocationMonitorImpl without arguments and binds it to
 * LocationMonitor.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.monitor.LocationMonitor
import bike.x.admin.shared.monitor.LocationMonitorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleLocationMonitorDefinition : Function2<Scope, ParametersHolder, LocationMonitor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LocationMonitor = LocationMonitorImpl()
}
