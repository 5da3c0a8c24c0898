/*
 * Supplies a MainRoutingNavigator from Koin on each call, looking it up in the component's own
 * scope when it has one and in the root scope otherwise.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.common.utils.navigation.MainRoutingNavigator

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class BikeDetailsViewModelMainRoutingNavigatorProvider(
    private val component: KoinComponent, private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> MainRoutingNavigator {
    override fun invoke(): MainRoutingNavigator {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // A null qualifier selects the unqualified definition; every call repeats the lookup, with
        // no caching in this class.
        return scope.get(MainRoutingNavigator::class, qualifier, parameters)
    }
}
