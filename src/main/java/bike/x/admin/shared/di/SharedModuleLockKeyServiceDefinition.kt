/*
 * Koin definition that builds LockKeyServiceImp on the CoroutineContext qualified by
 * SERVICE_COROUTINE_CONTEXT, exposing it as LockKeyService; a missing context makes resolution
 * throw.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.axa.service.LockKeyService
import bike.x.admin.shared.axa.service.LockKeyServiceImp
import kotlin.coroutines.CoroutineContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleLockKeyServiceDefinition : (Scope, ParametersHolder) -> LockKeyService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LockKeyService {
        val context = scope.get<CoroutineContext>(SERVICE_COROUTINE_CONTEXT)
        return LockKeyServiceImp(context)
    }
}
