/*
 * A contract for reading and requesting permissions: statuses are exposed as Flows that callers
 * collect to follow changes, while request suspends and returns a Boolean result.
 */
package bike.x.admin.shared.monitor

import com.splendo.kaluga.permissions.base.Permission
import com.splendo.kaluga.permissions.base.PermissionState
import kotlinx.coroutines.flow.Flow

interface PermissionsMonitor {
    fun get(permission: Permission): Flow<PermissionState<*>>

    suspend fun request(permission: Permission): Boolean

    val areAllPermissionGranted: Flow<Boolean>

    val blueToothPermissionGranted: Flow<Boolean>

    val locationPermissionGranted: Flow<Boolean>

    val deniedPermissions: Flow<List<Permission>>
    val deniedPermissionsCount: Flow<Int>
}
