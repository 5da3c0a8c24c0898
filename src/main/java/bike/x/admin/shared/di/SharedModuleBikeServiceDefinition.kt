/*
 * Koin definition that builds BikeServiceImp on the CoroutineContext qualified by
 * SERVICE_COROUTINE_CONTEXT; that context must be resolvable, or creation throws.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.api.services.BikeService
import bike.x.admin.shared.api.services.BikeServiceImp
import kotlin.coroutines.CoroutineContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleBikeServiceDefinition : (Scope, ParametersHolder) -> BikeService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BikeService {
        val context = scope.get<CoroutineContext>(SERVICE_COROUTINE_CONTEXT)
        return BikeServiceImp(context)
    }
}
