/*
 * Koin definition that builds LockServiceImp on the SERVICE_COROUTINE_CONTEXT CoroutineContext;
 * that context must be registered in the container.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.api.services.LockService
import bike.x.admin.shared.api.services.LockServiceImp
import kotlin.coroutines.CoroutineContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleLockServiceDefinition : (Scope, ParametersHolder) -> LockService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LockService {
        val context = scope.get<CoroutineContext>(SERVICE_COROUTINE_CONTEXT)
        return LockServiceImp(context)
    }
}
