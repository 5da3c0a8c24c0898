/*
 * Opens B006, picks a spot and cancels, then checks the old spot remains. It then searches, picks
 * Museumplein and submits, first with the backend server stopped and then restarted. The last
 * check reads the bike back from the server through backend.
 */
package bike.x.admin

import bike.x.admin.stubs.server.BackendServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** On an AVAILABLE bike the Parking spot row lists the merchant's spots; Submit moves the bike, Cancel doesn't. */
class ChangeParkingSpotTest : AppTest() {
    @Test
    fun changesParkingSpot() {
        val screen = AppScreen()
        screen.openBike("B006")
        assertTrue("Central Station" in screen.texts())

        screen.click("Parking spot")
        screen.waitFor("Depot West")
        // Submit stays disabled until a spot is picked.
        assertFalse(screen.isEnabled("Submit"))
        screen.click("Depot West")
        screen.click("Cancel")
        screen.waitFor("Parking spot")
        assertTrue("Central Station" in screen.texts())

        screen.click("Parking spot")
        screen.waitFor("Depot West")
        screen.type("Enter parking spot name", "museum")
        screen.tapFieldIcon("Enter parking spot name")
        // The search has applied once Depot West drops out of the list.
        screen.waitUntil(what = "the search result") { "Depot West" !in screen.texts() }
        screen.click("Museumplein")
        assertTrue(screen.isEnabled("Submit"))
        BackendServer.stop() // a refused submit: alert with OK, the flow stays open
        screen.click("Submit")
        screen.waitForDialog("Network error")
        screen.dialogButton()
        // After OK the flow is still open and no dialog remains.
        assertTrue("Submit" in screen.texts() && screen.dialog() == null)
        BackendServer.start()
        screen.click("Submit")
        screen.waitFor("Parking spot")
        screen.waitFor("Museumplein")
        assertTrue(backend("bikes/B006"), "\"parkingSpot\":{\"id\":\"ps2\"" in backend("bikes/B006"))
    }
}
