package bike.x.admin

import bike.x.admin.stubs.server.BackendServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** J0: the real Application and MainActivity start, show the splash, then the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before fun startBackend() = BackendServer.start()
    @After fun tearDown() { stopKoin(); BackendServer.stop() }

    @Test
    fun startsOnSignIn() {
        val screen = AppScreen()
        screen.waitFor("Login")
        val texts = screen.texts()
        assertTrue(texts.toString(), "Email" in texts && "Password" in texts)
    }
}
