/*
 * Resolves the colors resource anew on each invocation rather than caching it. The qualifier and
 * parameters definition pass to Koin unchanged, so the instance returned depends on how Colors is
 * defined there.
 */
package bike.x.admin.shared.bikeActions.viewModel

import bike.x.admin.shared.common.utils.resources.Colors

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [Colors] from the component's own scope, or from the root scope otherwise.
 */
class BikeActionViewModelColorsProvider(private val component: KoinComponent,
                                                            private val qualifier: Qualifier?,
                                                            private val parameters: ParametersDefinition?) : () -> Colors {
    override fun invoke(): Colors {
        // Koin's get throws when no definition matching the type and qualifier can be resolved, so
        // a missing binding fails here.
        return if(component is KoinScopeComponent) component.scope.get<Colors>(qualifier, parameters)
        else component.getKoin().scopeRegistry.rootScope.get<Colors>(qualifier, parameters)
    }
}
