/*
 * Supplies a JourneyService on each call by asking Koin, passing the stored qualifier and
 * parameters through unchanged.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.api.services.JourneyService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves JourneyService from the component's own scope, or from the root scope otherwise.
class BikeDetailsViewModelJourneyServiceProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> JourneyService {
    override fun invoke(): JourneyService {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // The lookup runs again on every invoke and nothing is cached here; a missing definition
        // makes Koin throw rather than return null.
        return scope.get(JourneyService::class, qualifier, parameters)
    }
}
