/*
 * Android app configuration, fixed to the DEV environment and version 1.0; the client id is the
 * package name and the host comes from a string resource.
 */
package bike.x.admin.shared.common.model.app

import android.content.Context
import bike.x.admin.R
import com.splendo.kaluga.permissions.base.Permission
import com.splendo.kaluga.permissions.bluetooth.BluetoothPermission
import com.splendo.kaluga.permissions.location.LocationPermission

class AndroidAppConfiguration(context: Context, locationPermission: LocationPermission) : BaseAppConfiguration() {
    override val env: Environment = Environment.DEV
    override val client: String = context.packageName
    override val host: String = context.getString(R.string.host)
    override val version: String = "1.0"
    override val systemServices: List<SystemService> = listOf(SystemService.LOCATION, SystemService.BLUETOOTH)
    /**
     * Location maps to the LocationPermission given to the constructor, and Bluetooth maps to the
     * BluetoothPermission object.
     */
    override val permissions: Map<AppPermission, Set<Permission>> = mapOf(
        AppPermission.LOCATION to setOf(locationPermission),
        AppPermission.BLUETOOTH to setOf(BluetoothPermission),
    )
}
