/*
 * Koin definition that builds a new Api with its no-argument constructor, ignoring scope and
 * parameters.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.api.Api
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleApiDefinition : Function2<Scope, ParametersHolder, Api> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Api = Api()
}
