/*
 * Provides the Android-side Koin definitions: service coroutines run on the IO dispatcher, and the
 * module declares singletons for permissions, location, Bluetooth, network state, app
 * configuration and key retrieval, plus two view models. Permissions and the location repo builder
 * both resolve the shared PermissionsBuilder through get(). The builder's Bluetooth and location
 * registrations happen when it is created. androidContext() needs Koin to have been started with
 * an Android context.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.api.services.AndroidKeyRetriever
import bike.x.admin.shared.api.services.KeyRetriever
import bike.x.admin.shared.common.model.app.AndroidAppConfiguration
import bike.x.admin.shared.common.model.app.AppConfiguration
import bike.x.admin.shared.common.viewModel.MainViewModel
import bike.x.admin.shared.profile.viewModel.ProfileViewModel
import com.splendo.kaluga.bluetooth.BluetoothBuilder
import com.splendo.kaluga.location.DefaultLocationManager
import com.splendo.kaluga.location.GoogleLocationProvider
import com.splendo.kaluga.location.LocationStateRepoBuilder
import com.splendo.kaluga.permissions.base.Permissions
import com.splendo.kaluga.permissions.base.PermissionsBuilder
import com.splendo.kaluga.permissions.bluetooth.registerBluetoothPermission
import com.splendo.kaluga.permissions.location.LocationPermission
import com.splendo.kaluga.permissions.location.registerLocationPermission
import com.splendo.kaluga.system.network.state.NetworkStateRepoBuilder
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope

object PlatformModuleFactory : BasePlatformModuleFactory() {
    override fun platformDefinitions(): PlatformDefinitions {
        return object : PlatformDefinitions {
            /**
             * The getter returns Dispatchers.IO for whatever scope asks, so service work lands on
             * the thread pool meant for blocking calls.
             */
            override val Scope.servicesCoroutineContext: CoroutineContext
                get() = Dispatchers.IO
        }
    }

    override val declaration: Module.() -> Unit = {
        single<PermissionsBuilder> {
            // The registrations run inside apply when the singleton is first created, so every
            // Permissions built from this builder can handle Bluetooth and location requests.
            PermissionsBuilder().apply {
                registerBluetoothPermission()
                registerLocationPermission()
            }
        }
        single<Permissions> { Permissions(get()) }
        // Foreground location only, with precise accuracy
        single<LocationPermission> { LocationPermission(false, true) }
        single<LocationStateRepoBuilder> {
            // The lambda makes a new Permissions for each context the location builder passes in,
            // sharing the one builder but not the Permissions singleton declared above.
            LocationStateRepoBuilder(
                DefaultLocationManager.Builder(
                    googleLocationProviderSettings = GoogleLocationProvider.Settings()
                ),
                { context -> Permissions(get(), context) }
            )
        }
        single<BluetoothBuilder> { BluetoothBuilder() }
        single<NetworkStateRepoBuilder> { NetworkStateRepoBuilder() }
        single<AppConfiguration> { AndroidAppConfiguration(androidContext(), get()) }
        single<KeyRetriever> { AndroidKeyRetriever(androidContext()) }
        single<com.splendo.kaluga.bluetooth.BluetoothMonitor> { com.splendo.kaluga.bluetooth.BluetoothMonitor() }
        single<com.splendo.kaluga.location.LocationMonitor> { com.splendo.kaluga.location.DefaultLocationMonitor() }

        viewModel { MainViewModel() }
        viewModel { ProfileViewModel() }
    }
}
