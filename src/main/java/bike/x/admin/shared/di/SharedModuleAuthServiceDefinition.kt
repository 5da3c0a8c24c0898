/*
 * Koin definition that builds AuthServiceImp on the CoroutineContext registered under
 * SERVICE_COROUTINE_CONTEXT, exposing it only as AuthService. Resolution throws if no such context
 * is registered in the container.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.common.services.AuthService
import bike.x.admin.shared.common.services.AuthServiceImp
import kotlin.coroutines.CoroutineContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleAuthServiceDefinition : (Scope, ParametersHolder) -> AuthService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthService {
        val context = scope.get<CoroutineContext>(SERVICE_COROUTINE_CONTEXT)
        return AuthServiceImp(context)
    }
}
