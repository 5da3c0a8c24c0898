/*
 * Both tests end the journey on B003 through the same helper, which picks a spot and then a date
 * and time. They differ only in the account signed in. With admin, Next after the date step leads
 * to the broken step and notes. With staff, the date step submits at once. Results are read back
 * from the backend server as JSON text.
 */
package bike.x.admin

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Parking spot, end date and time, then (damage-report permission only) broken and notes; Submit ends it. */
class EndJourneyTest : AppTest() {
    private fun AppScreen.endJourneyUntilDate(email: String, password: String) {
        openBike("B003", email, password)
        waitFor("End Journey")
        click("End Journey")
        waitFor("Museumplein")
        // The spot list offered here must not include Depot West.
        assertFalse("Depot West" in texts())
        click("Museumplein")
        click("Next")
        waitFor("Select end time")
        // Months are 0-based, so 2 is March: Mar 14, 2025 at 18:05, stored as 2025-03-14T18:05:00.
        pickDate("Select end date", 2025, 2, 14)
        pickTime("Select end time", 18, 5)
        waitFor("Mar 14, 2025")
    }

    @Test
    fun endsJourneyAndReportsBikeBroken() {
        val screen = AppScreen()
        screen.endJourneyUntilDate("admin@bike.x", "admin123")
        screen.click("Next")
        screen.waitFor("Set bike to broken?")
        // Clicks the first node that has a toggle state, through its OnClick action.
        screen.nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        screen.waitFor("Additional notes:")
        screen.type("", "Chain snapped") // the notes field, the only text field on screen
        screen.click("Submit")
        screen.waitFor("Start Journey")
        screen.waitFor("BROKEN")
        val journey = backend("journeys/J001")
        assertTrue(journey, "\"endDateTime\":\"2025-03-14T18:05:00" in journey && "\"endParkingSpot\":{\"id\":\"ps2\"" in journey)
        assertTrue(backend("bikes/B003"), "\"status\":\"BROKEN\",\"defect\":\"Chain snapped\"" in backend("bikes/B003"))
    }

    @Test
    fun withoutDamagePermissionTheDateStepSubmits() {
        val screen = AppScreen()
        screen.endJourneyUntilDate("staff@bike.x", "staff123")
        screen.click("Submit")
        screen.waitFor("Start Journey")
        assertTrue(backend("journeys/J001"), "\"status\":\"ENDED\"" in backend("journeys/J001"))
    }
}
