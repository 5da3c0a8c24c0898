/*
 * Supplies a PermissionsMonitor from Koin on each call, using the component's own scope when it is
 * a KoinScopeComponent and the root scope otherwise.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.monitor.PermissionsMonitor

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class BikeDetailsViewModelPermissionsMonitorProvider(
    private val component: KoinComponent, private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PermissionsMonitor {
    override fun invoke(): PermissionsMonitor {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The lookup repeats on every invoke; qualifier and parameters pass through unchanged.
        return scope.get(PermissionsMonitor::class, qualifier, parameters)
    }
}
