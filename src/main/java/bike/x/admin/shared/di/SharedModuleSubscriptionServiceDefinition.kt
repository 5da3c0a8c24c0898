/*
 * Koin definition that builds SubscriptionServiceImp on the CoroutineContext qualified by
 * SERVICE_COROUTINE_CONTEXT and binds it to SubscriptionService; a missing context makes creation
 * throw.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.api.services.SubscriptionService
import bike.x.admin.shared.api.services.SubscriptionServiceImp
import kotlin.coroutines.CoroutineContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleSubscriptionServiceDefinition : (Scope, ParametersHolder) -> SubscriptionService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SubscriptionService {
        val context = scope.get<CoroutineContext>(SERVICE_COROUTINE_CONTEXT)
        return SubscriptionServiceImp(context)
    }
}
