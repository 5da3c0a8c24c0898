// Stand-in for Kaluga's com.splendo.kaluga.permissions.location: the location permission (precise and/or background).
package com.splendo.kaluga.permissions.location

import android.Manifest
import android.os.Build
import com.splendo.kaluga.permissions.base.Permission
import com.splendo.kaluga.permissions.base.PermissionsBuilder

data class LocationPermission(val background: Boolean = false, val precise: Boolean = false) : Permission()

fun PermissionsBuilder.registerLocationPermission() {
    register(LocationPermission::class) { permission ->
        listOfNotNull(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION.takeIf { permission.precise },
            Manifest.permission.ACCESS_BACKGROUND_LOCATION.takeIf {
                permission.background && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            },
        )
    }
}
