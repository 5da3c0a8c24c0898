/*
 * Resolves the bike service from Koin on every invocation. A scope component uses its own scope,
 * and any other component uses the root scope.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.api.services.BikeService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class BikeDetailsViewModelBikeServiceProvider(
    private val component: KoinComponent, private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> BikeService {
    override fun invoke(): BikeService {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The qualifier and parameters definition pass through unchanged. Koin throws if no
        // matching BikeService can be resolved.
        return scope.get(BikeService::class, qualifier, parameters)
    }
}
