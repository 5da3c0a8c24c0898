// Stand-in for Kaluga's com.splendo.kaluga.location: LocationMonitor (whether location services are enabled, from
// Android's LocationManager) and the builder types the DI code registers.
package com.splendo.kaluga.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.splendo.kaluga.base.ApplicationHolder
import com.splendo.kaluga.permissions.base.Permissions
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

interface LocationMonitor {
    val isEnabled: Flow<Boolean>
    fun startMonitoring()
}

class DefaultLocationMonitor(private val context: Context = ApplicationHolder.applicationContext) : LocationMonitor {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val enabled = MutableStateFlow(isLocationEnabled())
    override val isEnabled: Flow<Boolean> = enabled.asStateFlow()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            enabled.value = isLocationEnabled()
        }
    }
    private var monitoring = false

    private fun isLocationEnabled(): Boolean = LocationManagerCompat.isLocationEnabled(locationManager)

    override fun startMonitoring() {
        if (monitoring) return
        monitoring = true
        val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION).apply {
            addAction(LocationManager.MODE_CHANGED_ACTION)
        }
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        enabled.value = isLocationEnabled()
    }
}

class GoogleLocationProvider {
    class Settings
}

class DefaultLocationManager {
    class Builder(val googleLocationProviderSettings: GoogleLocationProvider.Settings = GoogleLocationProvider.Settings())
}

class LocationStateRepoBuilder(
    val locationManagerBuilder: DefaultLocationManager.Builder,
    val permissionsBuilder: (CoroutineContext) -> Permissions,
)
