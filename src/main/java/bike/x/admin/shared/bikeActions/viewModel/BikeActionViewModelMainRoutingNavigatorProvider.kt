/*
 * Resolves the main routing navigator anew on each invocation rather than caching it. The
 * qualifier and parameters definition pass to Koin unchanged, so the instance returned depends on
 * how MainRoutingNavigator is defined there.
 */
package bike.x.admin.shared.bikeActions.viewModel

import bike.x.admin.shared.common.utils.navigation.MainRoutingNavigator

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [MainRoutingNavigator] from the component's own scope, or from the root scope otherwise.
 */
class BikeActionViewModelMainRoutingNavigatorProvider(private val component: KoinComponent,
                                                             private val qualifier: Qualifier?,
                                                             private val parameters: ParametersDefinition?) : () -> MainRoutingNavigator {
    override fun invoke(): MainRoutingNavigator {
       // Koin's get throws when no definition matching the type and qualifier can be resolved, so
       // a missing or mis-qualified navigator binding fails here.
       return if(component is KoinScopeComponent) component.scope.get<MainRoutingNavigator>(qualifier, parameters)
        else component.getKoin().scopeRegistry.rootScope.get<MainRoutingNavigator>(qualifier, parameters)
    }
}
