/*
 * Supplies the Api from Koin on each call: from the component's scope when the safe cast to
 * KoinScopeComponent succeeds, otherwise from the root scope, with qualifier and parameters
 * forwarded.
 */
package bike.x.admin.shared.common.services

import bike.x.admin.shared.api.Api

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AuthServiceImpApiProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Api {
    override fun invoke(): Api = ((component as? KoinScopeComponent)?.scope
        ?: component.getKoin().scopeRegistry.rootScope)
        .get(Api::class, qualifier, parameters)
}
