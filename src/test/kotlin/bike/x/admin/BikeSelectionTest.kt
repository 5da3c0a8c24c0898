/*
 * Drives the bike list of Amsterdam Bikes through AppScreen: paging, pull to refresh, search by
 * id, the not-found alert, clearing, Back and opening details. bikes keeps only placed rows whose
 * text matches B plus three digits. pullDown feeds raw touch events to the decor view.
 * mapsApiErrors instead takes the app's Api client from Koin, which AppScreen's launch sets up,
 * and points it at a local HttpServer.
 */
package bike.x.admin

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import bike.x.admin.shared.api.Api
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.toApiResponseError
import com.sun.net.httpserver.HttpServer
import io.ktor.client.request.get
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog

/** Pages of 50 bikes, the next page at the end, search by id, unknown id alert, clear, Back, tap opens details. */
class BikeSelectionTest : AppTest() {
    /** The bike ids the list shows (placed items only). */
    private fun AppScreen.bikes() = nodes().filter { it.layoutInfo.isPlaced }
        .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString { t -> t.text } }.filter { Regex("B\\d{3}").matches(it) }

    /** Drags the screen down from the top of the list, as a user pulls to refresh. */
    private fun AppScreen.pullDown() {
        val view = activity.window.decorView
        val start = SystemClock.uptimeMillis()
        // Every event shares the down time start and the horizontal centre; only y changes.
        fun touch(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, view.width / 2f, y, 0))
        touch(MotionEvent.ACTION_DOWN, view.height / 2f)
        // Ten moves of height/25 each take the finger 40% of the height down from the middle. For
        // a 1000 px view, y goes from 500 to 900.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, view.height / 2f + step * view.height / 25f)
        touch(MotionEvent.ACTION_UP, view.height * 0.9f)
        idle()
    }

    @Test
    fun findsBike() {
        val s = AppScreen()
        s.signIn()
        s.waitFor("Amsterdam Bikes")
        s.click("Amsterdam Bikes")
        s.waitFor("B001")
        // The first page fills indices 0..49 and the end item sits at 50, so scrollTo(51) is false
        // and scrollTo(50) is true.
        assertTrue("first page: 50 bikes and the end item", !s.scrollTo(51) && s.scrollTo(50))
        // Index 53 exists and B054 is placed only after the second page has arrived.
        s.waitUntil(what = "next page") { s.scrollTo(53) && "B054" in s.bikes() }
        s.scrollTo(0)
        s.waitFor("B001")
        val hud = ShadowDialog.getLatestDialog()
        s.pullDown() // reloads the list from the first page, behind a new HUD
        // Done when the latest dialog is a new one, not the one from before the pull, and is no
        // longer showing, and B001 is listed again.
        s.waitUntil(what = "the reload") { ShadowDialog.getLatestDialog().let { it !== hud && !it.isShowing } && "B001" in s.bikes() }

        s.type("Enter bike id", "B007")
        // Icon 0 of the field is the search icon; icon 1 is the clear icon.
        s.tapFieldIcon("Enter bike id", 0)
        s.waitUntil(what = "only B007") { s.bikes() == listOf("B007") }

        s.type("Enter bike id", "B999")
        s.tapFieldIcon("Enter bike id", 0)
        s.waitForDialog("Not found")
        // The alert's title is the status code and its message the error text.
        assertEquals(listOf("404", "Not found"), s.dialogTexts())
        s.dialogButton()

        s.tapFieldIcon("Enter bike id", 1)
        s.waitFor("B002")
        s.click("Back")
        s.waitFor("Rotterdam Rides")

        s.click("Amsterdam Bikes")
        s.waitFor("B001")
        s.click("B001")
        s.waitUntil(what = "details") { "Select Bike" !in s.texts() && "B001" in s.texts() }
    }

    /** The app's client as its services use it: an HTML error page is a server error; a cancelled request is no error. */
    @Test
    fun mapsApiErrors() {
        // Built only so the application and its Koin graph exist; the screen is not used.
        AppScreen()
        val api = GlobalContext.get().get<Api>()
        // Port 0 takes a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/page") { exchange ->
            exchange.responseHeaders.add("Content-Type", "text/html")
            exchange.sendResponseHeaders(500, 0)
            exchange.responseBody.use { it.write("<html>Service unavailable</html>".toByteArray()) }
        }
        server.createContext("/slow") { Thread.sleep(2000); it.sendResponseHeaders(204, -1); it.close() }
        server.start()
        suspend fun request(path: String): ApiResponse<Unit> = try {
            api.client.get("http://localhost:${server.address.port}$path")
            ApiResponse.Success(Unit)
        } catch (e: Exception) {
            e.toApiResponseError()
        }
        try {
            runBlocking(Dispatchers.IO) {
                val error = request("/page")
                // An HTML body with status 500 must map to a server error whose errorBody is null.
                assertTrue(error.toString(), error is ApiResponse.Error.HttpError.ServerError && error.errorBody == null)
                var result: ApiResponse<Unit>? = null
                // The call is cancelled at 500 ms, before the 2 s handler answers. result must
                // stay null, so the cancellation is not turned into an error response.
                val call = launch { result = request("/slow") }
                delay(500)
                call.cancelAndJoin()
                assertNull(result)
            }
        } finally {
            server.stop(0)
        }
    }
}
