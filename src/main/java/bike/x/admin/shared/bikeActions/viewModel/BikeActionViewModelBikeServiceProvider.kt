/*
 * Resolves the bike service anew on each invocation rather than caching it. The qualifier and
 * parameters definition pass to Koin unchanged, so the instance returned depends entirely on how
 * BikeService is defined there.
 */
package bike.x.admin.shared.bikeActions.viewModel

import bike.x.admin.shared.api.services.BikeService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [BikeService] from the component's own scope, or from the root scope otherwise.
 */
class BikeActionViewModelBikeServiceProvider(private val component: KoinComponent,
                                                             private val qualifier: Qualifier?,
                                                             private val parameters: ParametersDefinition?) : () -> BikeService {
    override fun invoke(): BikeService {
        // Koin's get throws when no definition matching the type and qualifier can be resolved, so
        // a missing or mis-qualified binding fails here.
        return if(component is KoinScopeComponent) component.scope.get<BikeService>(qualifier, parameters)
        else component.getKoin().scopeRegistry.rootScope.get<BikeService>(qualifier, parameters)
    }
}
