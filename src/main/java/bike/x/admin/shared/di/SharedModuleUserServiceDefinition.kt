/*
 * Koin definition that builds UserServiceImp on the SERVICE_COROUTINE_CONTEXT CoroutineContext;
 * that context must be resolvable, or creation throws.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.api.services.UserService
import bike.x.admin.shared.api.services.UserServiceImp
import kotlin.coroutines.CoroutineContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleUserServiceDefinition : (Scope, ParametersHolder) -> UserService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserService {
        val context = scope.get<CoroutineContext>(SERVICE_COROUTINE_CONTEXT)
        return UserServiceImp(context)
    }
}
