/*
 * Koin definition that creates PermissionsMonitorImpl with no arguments and exposes it only as
 * PermissionsMonitor.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.monitor.PermissionsMonitor
import bike.x.admin.shared.monitor.PermissionsMonitorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModulePermissionsMonitorDefinition : Function2<Scope, ParametersHolder, PermissionsMonitor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PermissionsMonitor = PermissionsMonitorImpl()
}
