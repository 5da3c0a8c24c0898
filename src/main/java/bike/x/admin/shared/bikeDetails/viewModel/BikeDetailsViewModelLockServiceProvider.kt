/*
 * Supplies a LockService from Koin each time it is invoked, forwarding the stored qualifier and
 * parameters as given.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.api.services.LockService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves LockService from the component's own scope, or from the root scope otherwise.
class BikeDetailsViewModelLockServiceProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> LockService {
    override fun invoke(): LockService {
        // No caching happens here, so each call repeats the lookup; a null qualifier selects the
        // unqualified definition, and an unresolvable type makes Koin throw.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(LockService::class, qualifier, parameters)
    }
}
