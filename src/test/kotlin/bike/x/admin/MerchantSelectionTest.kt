/*
 * Signs in and drives the merchant list through AppScreen: filtering by name, clearing, opening
 * the profile and going Back, then selecting Amsterdam Bikes.
 */
package bike.x.admin

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The merchant list, searching it by name, clearing the search, the profile icon, tapping a merchant. */
class MerchantSelectionTest : AppTest() {
    @Test
    fun choosesMerchant() {
        val s = AppScreen()
        s.signIn()
        s.waitFor("Amsterdam Bikes")
        s.waitFor("Rotterdam Rides")

        s.type("Search merchant", "rotter")
        s.tapFieldIcon("Search merchant", 0)
        // Filtering has applied once Amsterdam Bikes disappears.
        s.waitUntil(what = "filtered list") { "Amsterdam Bikes" !in s.texts() }
        assertTrue("Rotterdam Rides" in s.texts())

        s.tapFieldIcon("Search merchant", 1)
        s.waitFor("Amsterdam Bikes")
        // Clearing empties the query as well as restoring the list.
        assertFalse("rotter" in s.texts())

        // The toolbar's end item opens the profile, which offers Sign out.
        s.tapToolbarEnd("Select Merchant")
        s.waitFor("Sign out")
        s.click("Back")
        s.waitFor("Amsterdam Bikes")

        s.click("Amsterdam Bikes")
        s.waitFor("B001")
        assertTrue("Select Bike" in s.texts())
    }
}
