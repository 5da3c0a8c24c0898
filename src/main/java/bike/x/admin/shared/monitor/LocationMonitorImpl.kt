/*
 * Combines the location permission flow with kaluga's location monitor. isEnabled emits false
 * until permission is granted and then mirrors kaluga's isEnabled flow. The init block calls
 * startMonitoring on every true permission emission.
 */
package bike.x.admin.shared.monitor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocationMonitorImpl : LocationMonitor, KoinComponent {

    private val permissionsMonitor: PermissionsMonitor by inject()

    internal val monitor: com.splendo.kaluga.location.LocationMonitor by inject()

    private val coroutineScope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * transformLatest drops kaluga's flow whenever permission changes, so a revoke emits false
     * immediately.
     */
    override val isEnabled: Flow<Boolean> = permissionsMonitor.locationPermissionGranted.transformLatest {
        emitAll(if (it) monitor.isEnabled else flowOf(false))
    }

    init {
        coroutineScope.launch {
            permissionsMonitor.locationPermissionGranted.collect {
                if (it) monitor.startMonitoring()
            }
        }
    }

}
