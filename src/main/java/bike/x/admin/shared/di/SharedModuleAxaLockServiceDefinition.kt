/*
 * Koin definition that creates AxaLockServiceImpl with no dependencies and exposes it under the
 * AxaLockService type.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.axa.service.AxaLockService
import bike.x.admin.shared.axa.service.AxaLockServiceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleAxaLockServiceDefinition : (Scope, ParametersHolder) -> AxaLockService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AxaLockService = AxaLockServiceImpl()
}
