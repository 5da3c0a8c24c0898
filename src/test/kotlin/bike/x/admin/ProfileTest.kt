package bike.x.admin

import org.junit.Assert.assertTrue
import org.junit.Test

/** The profile shows the signed-in user's name and email; Back returns; Sign out shows sign-in, where a new sign-in works. */
class ProfileTest : AppTest() {
    @Test
    fun profileShowsUserAndSignsOut() {
        val screen = AppScreen()
        screen.signIn()
        screen.waitFor("Amsterdam Bikes")
        screen.tapToolbarEnd("Select Merchant")
        screen.waitFor("admin@bike.x")
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Name:", "Anna Admin", "Email:")))
        screen.click("Back")
        screen.waitFor("Amsterdam Bikes")
        screen.tapToolbarEnd("Select Merchant")
        screen.waitFor("Sign out")
        screen.click("Sign out")
        // After signing out, the sign-in screen must accept a different user.
        screen.signIn("staff@bike.x", "staff123")
        screen.waitFor("Amsterdam Bikes")
        screen.tapToolbarEnd("Select Merchant")
        screen.waitFor("staff@bike.x")
        // The profile must show the new user, with nothing left from the previous session.
        assertTrue(screen.texts().toString(), "Sam Staff" in screen.texts() && "Anna Admin" !in screen.texts())
    }
}
