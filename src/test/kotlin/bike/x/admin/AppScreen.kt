package bike.x.admin

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import bike.x.admin.stubs.server.BackendServer
import bike.x.admin.ui.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** A job's test: the backend stand-in runs around it; Robolectric makes a new Application (startKoin) per test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Each Robolectric test starts a new Application, which calls startKoin.
     */
    @Before fun startBackend() = BackendServer.start()
    /**
     * Koin is stopped after every test because startKoin fails while a context is still running.
     */
    @After fun tearDown() { stopKoin(); BackendServer.stop() }
}

/** Drives MainActivity as a user does, through what Compose shows (its semantics tree) and the dialogs on top. */
class AppScreen {
    /**
     * setup() takes the activity through create, start and resume, so it is on screen once the
     * constructor returns.
     */
    val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()

    fun idle(ms: Long = 50) {
        // The short real sleep lets work on other threads progress before the main looper's clock
        // is advanced by ms.
        Thread.sleep(10)
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    }

    /**
     * Depth-first search of the view tree for the Compose root. Returns null before any content is
     * set.
     */
    private fun root(v: View = activity.window.decorView): ViewRootForTest? = when (v) {
        is ViewRootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
        else -> null
    }

    /**
     * Pre-order list of all unmerged semantics nodes, so each text stays on its own node. The !!
     * fails when there is no Compose root.
     */
    fun nodes(n: SemanticsNode = root()!!.semanticsOwner.unmergedRootSemanticsNode): List<SemanticsNode> =
        listOf(n) + n.children.flatMap { nodes(it) }

    private fun SemanticsNode.ownTexts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun SemanticsNode.allTexts(): List<String> = ownTexts() + children.flatMap { it.allTexts() }

    /**
     * Empty when there is no Compose root yet, so it is safe to call before content appears.
     */
    fun texts(): List<String> = root()?.let { nodes().flatMap { it.ownTexts() } } ?: emptyList()

    /**
     * Idles until [condition] holds, advancing the main looper's clock, for at most [seconds]. Compose's pending
     * measure and layout is run before each check: here no frame is drawn, so a list would keep its first layout.
     */
    fun waitUntil(seconds: Int = 15, what: String = "condition", condition: () -> Boolean) {
        // Real-time deadline: seconds = 15 gives 15,000 ms of wall clock, while each idle advances
        // the looper clock by 50 ms.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            idle()
            root()?.measureAndLayoutForTest()
            if (condition()) return
        }
        fail("Timed out waiting for $what; screen: ${texts()}; dialog: ${dialogTexts()}")
    }

    fun waitFor(text: String, seconds: Int = 15) = waitUntil(seconds, "'$text'") { text in texts() }

    private fun clickable(text: String): SemanticsNode {
        // The last match in pre-order wins, so a later or more deeply nested text is preferred.
        var n: SemanticsNode? = nodes().lastOrNull { text in it.ownTexts() } ?: error("No '$text' on screen: ${texts()}")
        // Walks up to the nearest ancestor with a click action, where a tap on the text would
        // land.
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        return n ?: error("'$text' is not clickable")
    }

    private fun SemanticsNode.click() {
        // Calls the click action directly, not through a touch event. Throws when the node has no
        // OnClick.
        config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Clicks the nearest clickable element that holds [text]. */
    fun click(text: String) = clickable(text).click()

    /** Whether the clickable element holding [text] is enabled. */
    fun isEnabled(text: String): Boolean = clickable(text).config.getOrNull(SemanticsProperties.Disabled) == null

    /**
     * First node with a SetText action whose subtree shows label, either as its label or as typed
     * content.
     */
    private fun field(label: String) =
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && label in it.allTexts() }

    /** Types [value] into the text field whose label or content shows [label]. */
    fun type(label: String, value: String) {
        // Replaces the field's whole text rather than appending to it.
        field(label).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    /** Taps the [index]th icon inside the text field labelled [label] (search: 0 the search icon, 1 the clear icon). */
    fun tapFieldIcon(label: String, index: Int = 0) =
        nodes(field(label)).drop(1).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }[index].click()

    /** Taps the end item (the profile icon) of the toolbar titled [title]. */
    fun tapToolbarEnd(title: String) {
        val all = nodes()
        // Clicks the first node with a click action at or after the title in tree order. Throws
        // when there is none.
        all.drop(all.indexOfFirst { title in it.ownTexts() }).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.click()
    }

    /** Scrolls the list on screen to [index]; false when the list has no such item. */
    fun scrollTo(index: Int): Boolean {
        // Uses the first node that supports ScrollToIndex, so with several lists only the first
        // one is driven.
        val list = nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        // An index past the last item throws, and runCatching turns that into false. Example: 50
        // rows plus the trailing item accept indices 0..50.
        return runCatching { list.config[SemanticsActions.ScrollToIndex].action!!.invoke(index) }.getOrDefault(false).also { idle() }
    }

    /**
     * Only a dialog that is still showing counts; a dismissed latest dialog gives null.
     */
    fun dialog(): AlertDialog? = (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    fun dialogTexts(): List<String> = dialog()?.let { d ->
        val shadow = shadowOf(d)
        // Order is title, then message, then list items. items throws for a dialog without a list,
        // so it is read under runCatching.
        listOfNotNull(shadow.title?.toString(), shadow.message?.toString()) +
            (runCatching { shadow.items }.getOrNull()?.map { it.toString() } ?: emptyList())
    } ?: emptyList()

    fun waitForDialog(text: String, seconds: Int = 15) = waitUntil(seconds, "dialog '$text'") { dialogTexts().any { text in it } }

    fun dialogButton(which: Int = DialogInterface.BUTTON_POSITIVE) {
        // Throws when no dialog is showing.
        dialog()!!.getButton(which).performClick()
        idle()
    }

    fun dialogItem(text: String) {
        val shadow = shadowOf(dialog()!!)
        // indexOfFirst gives -1 when no item matches text exactly.
        shadow.clickOnItem(shadow.items.indexOfFirst { it.toString() == text })
        idle()
    }

    /** Taps the row [row] and picks [year]-[month] (0-based)-[day] in the date picker it opens. */
    fun pickDate(row: String, year: Int, month: Int, day: Int) {
        // month is 0-based, as in DatePickerDialog.updateDate: 0 is January.
        click(row)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(year, month, day); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idle()
    }

    /** Taps the row [row] and picks [hour]:[minute] in the time picker it opens. */
    fun pickTime(row: String, hour: Int, minute: Int) {
        // hour runs from 0 to 23, as in TimePickerDialog.updateTime.
        click(row)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run { updateTime(hour, minute); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idle()
    }

    /** From the sign-in screen: types the account's email and password and taps Login. */
    fun signIn(email: String = "admin@bike.x", password: String = "admin123") {
        // Waits for the sign-in screen before typing into its fields.
        waitFor("Login")
        type("Email", email)
        type("Password", password)
        click("Login")
    }

    /** Signs in, opens the merchant Amsterdam Bikes, scrolls to [bikeId] (B001..) in its bike list and opens its details. */
    fun openBike(bikeId: String, email: String = "admin@bike.x", password: String = "admin123") {
        // Skips sign-in when the bike list is already open, as after Back from the details.
        if ("Select Bike" !in texts()) {
            signIn(email, password)
            waitFor("Amsterdam Bikes")
            click("Amsterdam Bikes")
        }
        waitFor("B001")
        // Id to index: B005 drops the B, then 5 - 1 = index 4. A false result is ignored here; a
        // missing row fails in waitFor below.
        scrollTo(bikeId.drop(1).toInt() - 1)
        waitFor(bikeId)
        click(bikeId)
        waitFor("Status")
    }
}

/** What the backend stand-in answers for GET /merchants/m1/[path] (POST with a JSON [body]), asked as the admin account. */
fun backend(path: String, body: String? = null): String = (URL("https://localhost/merchants/m1/$path").openConnection() as HttpURLConnection).run {
    // The payload segment carries the email as URL-safe base64 without padding, as token segments
    // use. The signature segment is left empty.
    val email = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"email\":\"admin@bike.x\"}".toByteArray())
    setRequestProperty("X-Api-Key", "dev-api-key")
    setRequestProperty("Authorization", "Bearer e30.$email.")
    // A body switches the request to POST; without one it stays a GET.
    if (body != null) {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        outputStream.use { it.write(body.toByteArray()) }
    }
    // For an error status inputStream throws, so any answer of 400 or more fails the call.
    inputStream.use { String(it.readBytes()) }
}
