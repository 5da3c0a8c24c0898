/*
 * Reports which permissions listed in the app configuration are not yet allowed. It gathers every
 * configured permission, gets one state repo per permission from the injected Permissions, and
 * combines them so that any state change re-emits the list of permissions whose state is not
 * Allowed. The count, all-granted and location-granted flows all derive from that list. Lookup and
 * requests go straight to Permissions.
 */
package bike.x.admin.shared.monitor

import bike.x.admin.shared.common.model.app.AppConfiguration
import com.splendo.kaluga.base.state.StateRepo
import com.splendo.kaluga.permissions.base.Permission
import com.splendo.kaluga.permissions.base.PermissionState
import com.splendo.kaluga.permissions.base.Permissions
import com.splendo.kaluga.permissions.location.LocationPermission
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PermissionsMonitorImpl : KoinComponent, PermissionsMonitor {
    private val appConfig: AppConfiguration by inject()
    private val permissions: Permissions by inject()

    /**
     * Order is kept and duplicates stay, since indices into this list are used to map combined
     * states back to permissions.
     */
    internal val permissionsList = appConfig.permissions.values.flatten()

    private val permissionStates = permissionsList
        .map {
            permissions.get(it)
        }

    override val deniedPermissions: Flow<List<Permission>> = combine(permissionStates) { values ->
        values.mapIndexedNotNull { index, state ->
            if (state !is PermissionState.Allowed)
                // combine hands states over in the same order as permissionStates, so the index
                // names the matching permission.
                permissionsList[index]
            else
                null
        }
    }

    override val deniedPermissionsCount: Flow<Int> = deniedPermissions
        .map {
            it.size
        }

    override val areAllPermissionGranted: Flow<Boolean> = deniedPermissionsCount
        .map {
            // With no configured permissions the count is 0, so this emits true.
            it == 0
        }

    override val locationPermissionGranted: Flow<Boolean> = deniedPermissions.map { permission ->
        permission.none {
            it is LocationPermission
        }
    }
    override val blueToothPermissionGranted: Flow<Boolean> = PermissionsMonitorImplBluetoothPermissionGrantedFlow(deniedPermissions)

    override operator fun get(permission: Permission): StateRepo<PermissionState<Permission>, MutableStateFlow<PermissionState<Permission>>> = permissions[permission]

    override suspend fun request(permission: Permission): Boolean = permissions.request(permission)
}
