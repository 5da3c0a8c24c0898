/*
 * Koin definition that builds MerchantsServiceImpl on the CoroutineContext qualified by
 * SERVICE_COROUTINE_CONTEXT and binds it to MerchantService; creation throws without that context.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.api.services.MerchantService
import bike.x.admin.shared.api.services.MerchantsServiceImpl
import kotlin.coroutines.CoroutineContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleMerchantServiceDefinition : (Scope, ParametersHolder) -> MerchantService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MerchantService {
        val context = scope.get<CoroutineContext>(SERVICE_COROUTINE_CONTEXT)
        return MerchantsServiceImpl(context)
    }
}
