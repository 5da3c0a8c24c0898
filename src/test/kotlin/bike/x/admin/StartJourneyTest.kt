/*
 * Starts a journey on B007 step by step. It checks that Next is disabled until each choice is made
 * and that Previous keeps the chosen subscription. Last, it checks that the backend server stores
 * the chosen ids and time.
 */
package bike.x.admin

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** User, subscription, parking spot of that subscription, start date and time; Submit starts the journey. */
class StartJourneyTest : AppTest() {
    @Test
    fun startsJourney() {
        val screen = AppScreen()
        screen.openBike("B007")
        screen.click("Start Journey")
        screen.waitFor("bob@example.com")
        assertFalse(screen.isEnabled("Next"))
        screen.click("bob@example.com")
        screen.click("Next")
        screen.waitFor("Student Year")
        assertFalse(screen.isEnabled("Next"))
        screen.click("Student Year")
        screen.click("Next")
        screen.waitFor("Depot West")
        // The spot step lists only spots of the chosen subscription, so Central Station is absent.
        assertFalse("Central Station" in screen.texts())
        screen.click("Previous")
        screen.waitFor("Student Year")
        assertTrue(screen.isEnabled("Next"))
        screen.click("Next")
        screen.waitFor("Depot West")
        screen.click("Depot West")
        screen.click("Next")

        screen.waitFor("Select start time")
        // Month 2 is March because months are 0-based: Mar 14, 2025 at 10:45.
        screen.pickDate("Select start date", 2025, 2, 14)
        screen.pickTime("Select start time", 10, 45)
        screen.waitFor("Mar 14, 2025")
        screen.click("Submit")
        screen.waitFor("End Journey")
        assertTrue(screen.texts().toString(), screen.texts().any { "Mar 14, 2025" in it && "10:45" in it })
        // The new journey is read back as J002.
        val journey = backend("journeys/J002")
        assertTrue(journey, "\"bike\":{\"id\":\"B007\"" in journey && "\"startDateTime\":\"2025-03-14T10:45:00" in journey &&
            "\"startParkingSpot\":{\"id\":\"ps3\"" in journey && "\"subscription\":{\"id\":\"s2\"" in journey && "\"user\":{\"id\":\"u2\"" in journey)
    }
}
