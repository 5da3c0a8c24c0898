/*
 * Opens bikes through AppScreen against the backend server that AppTest starts. It reads the
 * screen texts and picks a status from the action sheet. It then checks that the change is still
 * there after leaving and reopening the bike. A second test signs in as the staff account and
 * expects the sheet without BROKEN.
 */
package bike.x.admin

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Bike details (bike, journey, lock sections) and changing the status through the action sheet. */
class BikeDetailsTest : AppTest() {
    /**
     * dialogTexts puts the title before the items, so dropping the first entry and any empty
     * strings leaves only the status choices.
     */
    private fun AppScreen.sheetItems() = dialogTexts().drop(1).filter { it.isNotEmpty() }

    @Test
    fun showsDetailsAndChangesStatus() {
        val screen = AppScreen()
        screen.openBike("B005")
        screen.waitFor("00000000000000000005")
        val details = screen.texts()
        assertTrue(details.toString(), details.containsAll(listOf("Back", "B005", "Start Journey", "Parking spot", "Depot West", "Status", "AVAILABLE")))
        assertTrue("the details scroll", screen.nodes().any { it.config.getOrNull(SemanticsActions.ScrollBy) != null })
        screen.click("Status")
        screen.waitForDialog("Change bike status")
        assertEquals(listOf("IN_USE", "MAINTENANCE", "BROKEN"), screen.sheetItems())
        screen.dialogItem("MAINTENANCE")
        // Both parts must hold, so the wait passes only after the details have redrawn for the new
        // status, not on a stale screen.
        screen.waitUntil(what = "MAINTENANCE") { "MAINTENANCE" in screen.texts() && "Parking spot" !in screen.texts() }

        screen.click("Back")
        screen.openBike("B003")
        screen.waitFor("End Journey")
        val journey = screen.texts()
        assertTrue(journey.toString(), journey.containsAll(listOf("User", "admin@bike.x", "Started at")) && journey.any { "2024" in it })

        screen.click("Back")
        screen.openBike("B005")
        screen.waitFor("MAINTENANCE") // reloaded from the backend
    }

    @Test
    fun brokenOnlyWithDamageReportPermission() {
        val screen = AppScreen()
        screen.openBike("B005", "staff@bike.x", "staff123")
        screen.click("Status")
        screen.waitForDialog("Change bike status")
        assertEquals(listOf("IN_USE", "MAINTENANCE"), screen.sheetItems())
    }
}
