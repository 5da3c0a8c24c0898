package bike.x.admin

import org.junit.Assert.assertTrue
import org.junit.Test

/** J0: the real Application and MainActivity start, show the splash, then the sign-in screen. */
class StartTest : AppTest() {
    @Test
    fun startsOnSignIn() {
        val screen = AppScreen()
        screen.waitFor("Login")
        val texts = screen.texts()
        assertTrue(texts.toString(), "Email" in texts && "Password" in texts)
    }
}
