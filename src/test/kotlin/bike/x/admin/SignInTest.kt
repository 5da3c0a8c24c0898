/*
 * Tries two bad credential pairs, each answered by the same alert while the sign-in screen stays.
 * It then checks that the eye icon toggles whether the password is shown and that the focused
 * field asks for a password keyboard. Finally it signs in and polls AuthService until the
 * damage-report permission for m1 is true.
 */
package bike.x.admin

import android.text.InputType
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import bike.x.admin.shared.common.model.Merchant
import bike.x.admin.shared.common.services.AuthService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

/** A wrong password or an empty field alerts and keeps the sign-in screen; the eye shows the password; good ones sign in. */
class SignInTest : AppTest() {
    @Test
    fun signsInOnlyWithGoodCredentials() {
        val screen = AppScreen()
        // The second pair leaves the email empty.
        for ((email, password) in listOf("admin@bike.x" to "wrong", "" to "admin123")) {
            screen.signIn(email, password)
            screen.waitForDialog("Invalid credentials")
            assertEquals(listOf("Invalid credentials", "Check you email and password"), screen.dialogTexts())
            screen.dialogButton()
            assertTrue(screen.texts().toString(), "Login" in screen.texts())
        }
        screen.type("Email", "admin@bike.x")
        assertFalse("admin123" in screen.texts())
        screen.tapFieldIcon("Password") // the eye
        assertTrue(screen.texts().toString(), "admin123" in screen.texts())
        screen.tapFieldIcon("Password")
        assertFalse("admin123" in screen.texts())
        // The second editable node is taken as the password field.
        val password = screen.nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[1]
        password.config[SemanticsActions.RequestFocus].action!!.invoke()
        screen.idle()
        // Focus must move first, so findFocus returns the field whose input connection fills the
        // EditorInfo.
        val editor = EditorInfo().also { screen.activity.window.decorView.findFocus().onCreateInputConnection(it) }
        // Only the variation bits are compared, masked out of the whole input type.
        assertEquals("password keyboard", InputType.TYPE_TEXT_VARIATION_PASSWORD, editor.inputType and InputType.TYPE_MASK_VARIATION)
        screen.click("Login")
        screen.waitFor("Amsterdam Bikes")
        val auth = GlobalContext.get().get<AuthService>()
        // The permission may arrive after sign-in, so it is polled rather than read once.
        screen.waitUntil(what = "damage-report permission") {
            runBlocking { auth.hasDamageReportPermission(Merchant("m1", "Amsterdam Bikes")).first() }
        }
    }
}
