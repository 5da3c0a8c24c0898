/*
 * Runs the Lock section of bike B001 under Robolectric's Bluetooth shadows. It grants the
 * permissions the app asks for, toggles the adapter, and unlocks and locks. It then starts a
 * journey through backend and checks that the lock can no longer be unlocked. bluetooth flips the
 * shadow adapter and lets real time pass before idling. grantRequestedPermissions grants exactly
 * what was last requested and passes the result to the activity by hand.
 */
package bike.x.admin

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import bike.x.admin.shared.axa.service.AxaLockService
import bike.x.admin.shared.axa.service.AxaLockServiceImpl
import bike.x.admin.shared.axa.state.AxaLockServiceState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** The Lock section of B001 drives the simulated AXA lock L001 over the Bluetooth stand-in. */
class LockTest : AppTest() {
    /**
     * The lock identifier expected among B001's details.
     */
    private val uid = "A1B2C3D4E5F6A7B8C9D0"

    private fun AppScreen.bluetooth(on: Boolean) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on)
        // Real time passes, not only looper time, before the main looper is idled.
        Thread.sleep(600)
        idle()
    }

    /** Answers the app's pending permission request with "allow". */
    private fun AppScreen.grantRequestedPermissions() {
        val request = shadowOf(activity).lastRequestedPermission!!
        // Grants in the shadow application first, so permission checks agree with the result
        // passed next.
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED },
        )
        idle()
    }

    @Test
    fun grantsPermissionThenUnlocksAndLocks() {
        val screen = AppScreen()
        screen.bluetooth(true)
        screen.signIn()
        screen.waitFor("Amsterdam Bikes")
        screen.click("Amsterdam Bikes")
        screen.waitFor("B001")
        screen.click("B001")

        screen.waitFor("Grand permissions")
        assertTrue(screen.texts().toString(), uid in screen.texts())
        screen.click("Grand permissions")
        val asked = shadowOf(screen.activity).lastRequestedPermission!!.requestedPermissions.toSet()
        // The permission button, spelled as it appears on screen, must ask for exactly scan and
        // connect.
        assertEquals(setOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT), asked)
        screen.grantRequestedPermissions()

        // Lock steps get 30 s instead of the default 15.
        screen.waitFor("Locked", 30)
        screen.waitFor("Unlock")
        screen.bluetooth(false)
        screen.waitFor("Enable bluetooth")
        screen.bluetooth(true)
        screen.waitFor("Unlock", 30)

        screen.click("Unlock")
        screen.waitFor("Unlocked", 30)
        // Lock then shows three times, so the count confirms the action is present before the
        // click.
        screen.waitUntil(what = "action Lock") { screen.texts().count { it == "Lock" } == 3 } // title, label, action
        screen.click("Lock")
        screen.waitFor("Free to lock", 30)
        screen.waitFor("Locked", 30)
        // Once locked again, Unlock appears exactly once.
        assertEquals(listOf("Unlock"), screen.texts().filter { it == "Unlock" })

        backend("journeys", """{"bikeId":"B001","startDateTime":"2025-03-14T10:45:00.000+00:00","startParkingSpotId":"ps1","subscriptionId":"s1","userId":"u1"}""")
        screen.click("Back") // leaving the details removes the lock from the service
        val service = GlobalContext.get().get<AxaLockService>() as AxaLockServiceImpl
        // Polls the service's current state until it is Empty.
        screen.waitUntil(what = "no lock in the service") { runBlocking { service.first() } is AxaLockServiceState.Empty }
        screen.click("B001") // now on a journey: the locked lock can't be unlocked
        screen.waitFor("You can not unlock the bike while on a journey", 30)
    }
}
