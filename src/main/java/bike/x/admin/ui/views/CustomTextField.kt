/*
 * Wraps the Material TextField so its text is read from and written back to an InitializedSubject
 * of String, and gives it the app's rounded shape and theme colours. Each keystroke is posted to
 * the subject. The field shows new text only when the subject's updated value comes back through
 * the observed state, so the subject alone decides what is displayed.
 */
package bike.x.admin.ui.views

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.fillMaxWidth
import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.shared.common.utils.resources.TextStyles
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.toComposable
import bike.x.admin.ui.utils.toComposeTextStyle
import bike.x.admin.ui.utils.composeThemedColor
import com.splendo.kaluga.architecture.compose.state
import com.splendo.kaluga.architecture.observable.InitializedSubject
import com.splendo.kaluga.resources.stylable.KalugaTextStyle
import com.splendo.kaluga.resources.view.KalugaLabel

/**
 * keyboardType and imeAction are combined into one KeyboardOptions. While singleLine stays true,
 * Material's TextField treats maxLines as 1, so maxLines only matters when singleLine is false.
 */
@Composable
fun CustomTextField(
    value: InitializedSubject<String>,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: KalugaTextStyle = TextStyles.default,
    label: KalugaLabel.Plain? = null,
    placeholder: KalugaLabel.Plain? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // Reading the delegated state during composition subscribes this field to the subject, so any
    // value posted to it, from typing or elsewhere, recomposes the field with that text.
    val textState by value.state()
    // The corner radius is a plain number from the shared constants, read here as dp.
    val fieldShape = RoundedCornerShape(Dp(LayoutConstants.cornerRadiusSmall))

    // The caller's modifier always gets fillMaxWidth added, so the field spans its parent. A null
    // label or placeholder stays null and leaves that slot empty; otherwise it is wrapped in a
    // composable lambda. All three indicator colours are transparent, which hides the underline
    // when focused, unfocused or disabled.
    TextField(
        value = textState,
        onValueChange = { value.post(it) },
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle.toComposeTextStyle(),
        label = label?.let { { it.toComposable() } },
        placeholder = placeholder?.let { { it.toComposable() } },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = imeAction,
        ),
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        interactionSource = remember { MutableInteractionSource() },
        shape = fieldShape,
        colors = TextFieldDefaults.textFieldColors(
            cursorColor = LocalAppColors.current.onBackground2Color.composeThemedColor(),
            backgroundColor = LocalAppColors.current.backgroundColor.composeThemedColor(),
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        ),
    )
}
