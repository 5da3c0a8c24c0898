/*
 * Koin definition that builds JourneyServiceImp on the CoroutineContext registered under
 * SERVICE_COROUTINE_CONTEXT; creation throws if that context cannot be resolved.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.api.services.JourneyService
import bike.x.admin.shared.api.services.JourneyServiceImp
import kotlin.coroutines.CoroutineContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleJourneyServiceDefinition : (Scope, ParametersHolder) -> JourneyService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): JourneyService {
        val context = scope.get<CoroutineContext>(SERVICE_COROUTINE_CONTEXT)
        return JourneyServiceImp(context)
    }
}
