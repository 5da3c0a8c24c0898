/*
 * Starts the app through AppScreen and checks that it lands on the sign-in form, then that the
 * monitors from Koin follow the system. The second test reads location state from
 * SystemServicesMonitor on a main-thread scope. It then drives NetworkMonitor by installing
 * capabilities on Robolectric's ConnectivityManager shadow and calling its registered callbacks,
 * waiting after each change for isConnected to follow.
 */
package bike.x.admin

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import bike.x.admin.shared.monitor.NetworkMonitor
import bike.x.admin.shared.monitor.SystemServicesMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The real Application and MainActivity start, show the splash, then the sign-in screen. */
class StartTest : AppTest() {
    @Test
    fun startsOnSignIn() {
        val screen = AppScreen()
        screen.waitFor("Login")
        val texts = screen.texts()
        // The text list is the failure message, so a failing run shows what the screen held.
        assertTrue(texts.toString(), "Email" in texts && "Password" in texts)
    }

    /** Location counts as off while its permission is denied; a network of unknown type is not online. */
    @Test
    fun monitorsFollowTheSystem() {
        val screen = AppScreen()
        val koin = GlobalContext.get()
        val scope = CoroutineScope(Dispatchers.Main)
        val location = mutableListOf<Boolean>()
        scope.launch { koin.get<SystemServicesMonitor>().locationEnabled.collect { location += it } }
        screen.waitUntil(what = "location state") { location.isNotEmpty() }
        // Exactly one element is expected: the first emission is false, and no other value arrived
        // before the check.
        assertEquals(listOf(false), location)
        scope.cancel()

        val network = koin.get<NetworkMonitor>()
        val manager = screen.activity.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        fun transport(vararg types: Int) = ShadowNetworkCapabilities.newInstance().also { caps ->
            types.forEach { shadowOf(caps).addTransportType(it) }
            connectivity.setNetworkCapabilities(manager.activeNetwork, caps)
            connectivity.networkCallbacks.forEach { it.onCapabilitiesChanged(manager.activeNetwork!!, caps) }
        }
        // Until the monitor has registered its callback, the forEach inside transport would reach
        // no one and the change would go unseen.
        screen.waitUntil(what = "network callback") { connectivity.networkCallbacks.isNotEmpty() }
        transport(NetworkCapabilities.TRANSPORT_WIFI)
        screen.waitUntil(what = "online") { network.isConnected }
        // With no transport types the network is of unknown type, so isConnected must turn false.
        transport()
        screen.waitUntil(what = "unknown network") { !network.isConnected }
    }
}
