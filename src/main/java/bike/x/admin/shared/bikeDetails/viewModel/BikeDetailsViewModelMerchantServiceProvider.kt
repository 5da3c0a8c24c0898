/*
 * Supplies a MerchantService on each call by asking Koin, forwarding the stored qualifier and
 * parameters unchanged.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.api.services.MerchantService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves MerchantService from the component's own scope, or from the root scope otherwise.
class BikeDetailsViewModelMerchantServiceProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> MerchantService {
    override fun invoke(): MerchantService {
        // The scope is chosen again on every invoke and nothing is cached here; if no
        // MerchantService definition is found, Koin throws instead of returning null.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(MerchantService::class, qualifier, parameters)
    }
}
