package bike.x.admin

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import bike.x.admin.ui.MainActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** Drives MainActivity as a user does, through what Compose shows (its semantics tree) and the dialogs on top. */
class AppScreen {
    val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()

    fun idle(ms: Long = 50) {
        Thread.sleep(10)
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    }

    private fun root(v: View = activity.window.decorView): ViewRootForTest? = when (v) {
        is ViewRootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
        else -> null
    }

    private fun nodes(n: SemanticsNode = root()!!.semanticsOwner.unmergedRootSemanticsNode): List<SemanticsNode> =
        listOf(n) + n.children.flatMap { nodes(it) }

    private fun SemanticsNode.ownTexts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun SemanticsNode.allTexts(): List<String> = ownTexts() + children.flatMap { it.allTexts() }

    fun texts(): List<String> = root()?.let { nodes().flatMap { it.ownTexts() } } ?: emptyList()

    /** Idles until [condition] holds, advancing the main looper's clock, for at most [seconds]. */
    fun waitUntil(seconds: Int = 15, what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
        }
        fail("Timed out waiting for $what; screen: ${texts()}; dialog: ${dialogTexts()}")
    }

    fun waitFor(text: String, seconds: Int = 15) = waitUntil(seconds, "'$text'") { text in texts() }

    private fun nodeWith(text: String): SemanticsNode =
        nodes().lastOrNull { text in it.ownTexts() } ?: error("No '$text' on screen: ${texts()}")

    /** Clicks the nearest clickable element that holds [text]. */
    fun click(text: String) {
        var n: SemanticsNode? = nodeWith(text)
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        (n ?: error("'$text' is not clickable")).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [value] into the text field whose label or content shows [label]. */
    fun type(label: String, value: String) {
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && label in it.allTexts() }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    fun dialog(): AlertDialog? = (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    fun dialogTexts(): List<String> = dialog()?.let { d ->
        val shadow = org.robolectric.Shadows.shadowOf(d)
        listOfNotNull(shadow.title?.toString(), shadow.message?.toString()) + (runCatching { shadow.items }.getOrNull()?.map { it.toString() } ?: emptyList())
    } ?: emptyList()

    fun waitForDialog(text: String, seconds: Int = 15) = waitUntil(seconds, "dialog '$text'") { dialogTexts().any { text in it } }

    fun dialogButton(which: Int = DialogInterface.BUTTON_POSITIVE) {
        dialog()!!.getButton(which).performClick()
        idle()
    }

    fun dialogItem(text: String) {
        val d = dialog()!!
        val shadow = org.robolectric.Shadows.shadowOf(d)
        shadow.clickOnItem(shadow.items.indexOfFirst { it.toString() == text })
        idle()
    }

    /** From the sign-in screen: types the account's email and password and taps Login. */
    fun signIn(email: String = "admin@bike.x", password: String = "admin123") {
        waitFor("Login")
        type("Email", email)
        type("Password", password)
        click("Login")
    }
}
