/*
 * Builds the sign-in screen as a Compose layout bound to a SignInViewModel, which is created once
 * and whose content is rendered inside ViewModelComposable. The email and password fields take
 * their values, labels and placeholders from the view model. The password field's masking and
 * trailing icon follow the view model's showPassword flow, which togglePasswordVisibility changes.
 * Weighted spacers place the field card and the view model's sign-in button vertically.
 */
package bike.x.admin.ui.layouts.signIn

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import bike.x.admin.shared.auth.viewModel.SignInViewModel
import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.ui.utils.Composable
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.composeThemedColor
import bike.x.admin.ui.utils.toComposable
import bike.x.admin.ui.views.CustomTextField

import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember
import com.splendo.kaluga.hud.HUD
import com.splendo.kaluga.resources.compose.Composable

@Composable
fun SignInLayout() {
    // storeAndRemember keeps one SignInViewModel across recompositions, so the field values and
    // visibility state held in it are not rebuilt each time the layout redraws.
    val viewModel = storeAndRemember {
        SignInViewModel(AlertPresenter.Builder(), HUD.Builder())
    }
    ViewModelComposable(viewModel) {
        Column(
            modifier = Modifier.padding(LayoutConstants.paddingMedium.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Together with the weight 2 spacer below, this splits the spare height 1:2. With 300
            // dp free, 100 dp goes above the card and 200 dp between the card and the button.
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier
                    .background(LocalAppColors.current.surfaceColor.composeThemedColor(), RoundedCornerShape(LayoutConstants.cornerRadiusSmall.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The same padding modifier is passed to both fields so they are spaced evenly
                // inside the rounded card.
                val modifier = Modifier.padding(LayoutConstants.paddingMedium.dp)
                CustomTextField(
                    modifier = modifier,
                    value = viewModel.email,
                    label = viewModel.emailLabel,
                    placeholder = viewModel.emailPlaceholder,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                )
                // Collecting the flow as state makes the icon, its description and the visual
                // transformation recompose whenever togglePasswordVisibility changes the value.
                val showPassword by viewModel.showPassword.stateFlow.collectAsState()
                CustomTextField(
                    modifier = modifier,
                    value = viewModel.password,
                    label = viewModel.passwordLabel,
                    placeholder = viewModel.passwordPlaceholder,
                    trailingIcon = {
                        val icon = if (showPassword) {
                            // Shows passwordVisibility while the text is visible and
                            // passwordVisibilityOff while it is masked. The description names the
                            // action a tap will take. The click has no ripple indication.
                            viewModel.passwordVisibility
                        } else {
                            viewModel.passwordVisibilityOff
                        }
                        icon.Composable(
                            null,
                            if (showPassword) "Hide" else "Show",
                            modifier = Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { viewModel.togglePasswordVisibility() }
                            ),
                        )
                    },
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Send,
                    keyboardActions = KeyboardActions {
                        // The IME Send action on the password field starts sign-in straight from
                        // the keyboard.
                        viewModel.signIn()
                    },
                    visualTransformation = if (showPassword) {
                        // Plain text is shown when showPassword is true. Otherwise each character
                        // is masked.
                        VisualTransformation.None
                    } else {
                        PasswordVisualTransformation()
                    },
                )
            }

            Spacer(modifier = Modifier.weight(2f))
            // The button is built from the view model's own signInButton description.
            viewModel.signInButton.toComposable()
        }
    }
}
