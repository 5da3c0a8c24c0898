/*
 * Supplies a BikeService from Koin on each call, looking in the component's own scope if it is a
 * KoinScopeComponent and in the root scope otherwise.
 */
package bike.x.admin.shared.bikeSelection.viewModel

import bike.x.admin.shared.api.services.BikeService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@Suppress("UNCHECKED_CAST")
class SelectBikeViewModelBikeServiceProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<BikeService> {

    override fun invoke(): BikeService {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }

        // The lookup repeats on every invoke with the stored qualifier and parameters; an
        // unresolvable definition makes Koin throw.
        return scope.get(BikeService::class, qualifier, parameters)
    }

}
