package bike.x.admin.shared.common.model.app

import com.splendo.kaluga.permissions.base.Permission
import com.splendo.kaluga.permissions.bluetooth.BluetoothPermission
import com.splendo.kaluga.permissions.location.LocationPermission
import org.koin.core.component.get
import kotlin.reflect.KClass

/**
 * Types of permissions that are needed within the app
 */
enum class AppPermission {
    LOCATION,
    BLUETOOTH;

    /**
     * Converts the [AppPermission] to the [KClass] of the matching [Permission] type
     */
    fun toPermissionKClass(): KClass<out Permission> = when (this) {
        // Exhaustive when: a new constant fails to compile until it is mapped here.
        LOCATION -> LocationPermission::class
        BLUETOOTH -> BluetoothPermission::class
    }

    /**
     * Every AppPermission needs an entry in AppConfiguration.permissions; a missing key makes
     * getPermissions throw NullPointerException.
     */
    companion object : AppComponent {
        /**
         * Gets the [Permission]s configured for a certain [AppPermission].
         */
        fun AppPermission.getPermissions(): Set<Permission> =
            get<AppConfiguration>().permissions[this]!!
    }
}
