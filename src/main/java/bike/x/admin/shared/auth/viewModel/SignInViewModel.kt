/*
 * Backs a sign-in screen whose fields bind to the email, password and password-visibility
 * subjects, and whose login button calls signIn. signIn sends the current credentials to the auth
 * service in the view model's coroutine scope. A failed attempt shows an alert chosen by the
 * failure kind, and a successful one sends the main navigator to merchant selection. The
 * navigator, colors and auth service are resolved lazily through Koin.
 */
package bike.x.admin.shared.auth.viewModel

import bike.x.admin.shared.common.model.ui.ButtonItem
import bike.x.admin.shared.common.services.AuthAttempt
import bike.x.admin.shared.common.services.AuthService
import bike.x.admin.shared.common.utils.navigation.MainRoutingNavigator
import bike.x.admin.shared.common.utils.resources.Colors
import bike.x.admin.shared.common.utils.resources.Images
import bike.x.admin.shared.common.utils.resources.TextStyles

import com.splendo.kaluga.alerts.Alert
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.alerts.buildAlert
import com.splendo.kaluga.architecture.observable.subjectOf
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import com.splendo.kaluga.hud.BaseHUD
import com.splendo.kaluga.resources.tinted
import com.splendo.kaluga.resources.view.KalugaLabel

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SignInViewModel(
    private val alertBuilder: BaseAlertPresenter.Builder,
    private val hudBuilder: BaseHUD.Builder,
) : BaseLifecycleViewModel(alertBuilder, hudBuilder), KoinComponent {
    private val navigator: MainRoutingNavigator by inject()
    private val colors: Colors by inject()
    private val authRepo: AuthService by inject()

    /**
     * signIn reads these subjects' current values when its coroutine starts, so later edits do not
     * change an attempt already in progress.
     */
    val email = subjectOf("")
    val password = subjectOf("")
    val showPassword = subjectOf(false)

    val emailPlaceholder = KalugaLabel.Plain("Enter email address", TextStyles.default)
    val emailLabel = KalugaLabel.Plain("Email", TextStyles.title)

    val passwordPlaceholder = KalugaLabel.Plain("Enter password", TextStyles.default)
    val passwordLabel = KalugaLabel.Plain("Password", TextStyles.title)

    /**
     * Each click calls signIn, which launches a new coroutine every time.
     */
    val signInButton =
        ButtonItem(KalugaLabel.Plain("Login", TextStyles.button), onClick = this::signIn)

    /**
     * Both icons are tinted with onBackground; because colors is a lazy Koin injection declared
     * above, reading it here resolves it during construction.
     */
    val passwordVisibility = Images.visibility.tinted(colors.onBackground)!!
    val passwordVisibilityOff = Images.visibility_off.tinted(colors.onBackground)!!

    fun signIn() {
        coroutineScope.launch {
            val attempt = authRepo.signIn(email.current, password.current)
            if (attempt is AuthAttempt.Error) {
                // These are set by the matching branch below before the alert is built.
                var title = ""
                var message = ""
                val alertActions = listOf(Alert.Action("OK", Alert.Action.Style.DEFAULT, {}))
                when (attempt) {
                    AuthAttempt.Error.InvalidCredentials -> {
                        title = "Invalid credentials"
                        message = "Check you email and password"
                    }
                    AuthAttempt.Error.NoNetwork -> {
                        title = "No network connection"
                        message = "Connect to the network and try again"
                    }
                }

                // The alert is built and shown in a separate coroutine on the same scope, so the
                // sign-in coroutine ends without waiting for it.
                coroutineScope.launch {
                    val actions = alertBuilder.buildAlert(coroutineScope) {
                        setTitle(title)
                        setMessage(message)
                        addActions(alertActions)
                    }
                    actions.show()
                }
            } else if (attempt == AuthAttempt.Success) {
                navigator.navigate(MainRoutingNavigator.RoutingState.SelectMerchant)
            }
        }
    }

    fun togglePasswordVisibility() {
        // Posts the negation of the current value, so false becomes true and true becomes false.
        showPassword.post(!showPassword.current)
    }

}
