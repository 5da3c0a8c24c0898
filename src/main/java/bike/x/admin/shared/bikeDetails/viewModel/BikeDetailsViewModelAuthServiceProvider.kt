/*
 * Resolves the auth service from Koin on every invocation. A scope component uses its own scope,
 * and any other component uses the root scope.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.common.services.AuthService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class BikeDetailsViewModelAuthServiceProvider(
    private val component: KoinComponent, private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AuthService {
    override fun invoke(): AuthService {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The qualifier and parameters definition pass through unchanged. Koin throws if no
        // matching AuthService can be resolved.
        return scope.get(AuthService::class, qualifier, parameters)
    }
}
