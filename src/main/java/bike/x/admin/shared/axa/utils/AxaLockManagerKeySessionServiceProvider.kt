package bike.x.admin.shared.axa.utils

import bike.x.admin.shared.axa.service.AxaLockKeySessionService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Koin Provider which will retrieve an instance of [AxaLockKeySessionService] with a certain qualifier
 * from the component's scope if the provided component is instance of [KoinScopeComponent]. If not, it will retrieve
 * the instance from the root scope
 * @param component the [KoinComponent] which holds this property
 * @param qualifier the [Qualifier] of the instance to retrieve
 * @param parameters possible parameters for the retrieved instance
 */
class AxaLockManagerKeySessionServiceProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AxaLockKeySessionService {
    /**
     * A factory method which will provide the Koin Scoped value for [AxaLockKeySessionService]
     * @return an instance of type [AxaLockKeySessionService] with qualifier [qualifier]
     */
    override fun invoke(): AxaLockKeySessionService = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(AxaLockKeySessionService::class, qualifier, parameters)
}
