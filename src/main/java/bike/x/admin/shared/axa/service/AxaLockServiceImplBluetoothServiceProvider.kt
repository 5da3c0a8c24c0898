/*
 * Resolves a BluetoothService from Koin on every call to invoke. It uses the component's own scope
 * when the component is a KoinScopeComponent and the root scope otherwise, passing the qualifier
 * and parameters to the lookup.
 */
package bike.x.admin.shared.axa.service

import com.splendo.kaluga.bluetooth.BluetoothService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AxaLockServiceImplBluetoothServiceProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> BluetoothService {
    override fun invoke(): BluetoothService {
        val scope =
            if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(BluetoothService::class, qualifier, parameters)
    }
}
