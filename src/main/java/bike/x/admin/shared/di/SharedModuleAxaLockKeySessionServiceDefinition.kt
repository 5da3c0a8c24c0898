/*
 * Koin definition backing AxaLockKeySessionService with AxaLockKeySessionInMemory; as a single,
 * every consumer in the container receives that same instance.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.axa.service.AxaLockKeySessionInMemory
import bike.x.admin.shared.axa.service.AxaLockKeySessionService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleAxaLockKeySessionServiceDefinition : (Scope, ParametersHolder) -> AxaLockKeySessionService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AxaLockKeySessionService =
        AxaLockKeySessionInMemory()
}
