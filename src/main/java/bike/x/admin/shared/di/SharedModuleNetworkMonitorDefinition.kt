/*
 * Koin definition that backs the NetworkMonitor type with a new NetworkMonitorRepo, ignoring scope
 * and parameters.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.monitor.NetworkMonitor
import bike.x.admin.shared.monitor.NetworkMonitorRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleNetworkMonitorDefinition : (Scope, ParametersHolder) -> NetworkMonitor {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NetworkMonitor =
        NetworkMonitorRepo()
}
