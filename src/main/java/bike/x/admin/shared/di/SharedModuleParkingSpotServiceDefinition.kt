/*
 * Koin definition that builds ParkingSpotServiceImp on the CoroutineContext registered under
 * SERVICE_COROUTINE_CONTEXT; resolution throws if that context cannot be found.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.api.services.ParkingSpotService
import bike.x.admin.shared.api.services.ParkingSpotServiceImp
import kotlin.coroutines.CoroutineContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleParkingSpotServiceDefinition : (Scope, ParametersHolder) -> ParkingSpotService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ParkingSpotService {
        val context = scope.get<CoroutineContext>(SERVICE_COROUTINE_CONTEXT)
        return ParkingSpotServiceImp(context)
    }
}
