/*
 * Supplies a LockKeyService on demand, doing a Koin lookup on every call and passing the qualifier
 * and optional parameters through. Building the provider resolves nothing, so a missing definition
 * fails only when invoke is called.
 */
package bike.x.admin.shared.axa.state.subStates.key

import bike.x.admin.shared.axa.service.LockKeyService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AxaLockKeyRepoLockKeyServiceProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<LockKeyService> {
    // Resolves from the component's own scope if it has one, otherwise from the root scope
    override fun invoke(): LockKeyService {
        val scope = (component as? KoinScopeComponent)?.scope
        return (scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(LockKeyService::class, qualifier, parameters)
    }
}
