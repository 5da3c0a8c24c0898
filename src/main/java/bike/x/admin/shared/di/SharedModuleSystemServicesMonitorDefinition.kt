/*
 * Koin definition that creates SystemServicesMonitorImpl without arguments and binds it to the
 * SystemServicesMonitor type.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.monitor.SystemServicesMonitor
import bike.x.admin.shared.monitor.SystemServicesMonitorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleSystemServicesMonitorDefinition : Function2<Scope, ParametersHolder, SystemServicesMonitor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SystemServicesMonitor = SystemServicesMonitorImpl()
}
