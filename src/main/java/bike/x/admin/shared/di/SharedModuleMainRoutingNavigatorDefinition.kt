/*
 * Koin definition that creates a MainRoutingNavigator; as a single, lookups that reach this
 * definition share one navigator.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.common.utils.navigation.MainRoutingNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleMainRoutingNavigatorDefinition : Function2<Scope, ParametersHolder, MainRoutingNavigator> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MainRoutingNavigator = MainRoutingNavigator()
}
