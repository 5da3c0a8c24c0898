/*
 * Turns shared UI models and Kaluga resource types into Jetpack Compose elements and values.
 * Labels become Text styled through the text-style converter, which uses the alignment mapper;
 * button items become full-width Material buttons holding their label and icon. Every function is
 * marked composable, so each can only be called inside composition, and themed colors follow the
 * system dark setting.
 */
package bike.x.admin.ui.utils

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import bike.x.admin.shared.common.model.ui.ButtonItem
import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.shared.common.utils.resources.TextStyles
import bike.x.admin.shared.common.utils.resources.ThemedColorProvider

import com.splendo.kaluga.resources.TintedImage
import com.splendo.kaluga.resources.compose.Composable
import com.splendo.kaluga.resources.stylable.KalugaTextAlignment
import com.splendo.kaluga.resources.stylable.KalugaTextStyle
import com.splendo.kaluga.resources.view.KalugaLabel

@Composable
fun KalugaLabel.Plain.toComposable(modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        style = style.toComposeTextStyle()
    )
}

/**
 * The caller's modifier comes first, then fillMaxWidth and a fixed height of defaultButtonSize
 * read as dp.
 */
@Composable
fun ButtonItem.toComposable(modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(Dp(LayoutConstants.defaultButtonSize)),
        enabled = enabled
    ) {
        // Label and icon are each optional; with both set, the label sits before the icon.
        label?.let { label ->
            label.toComposable()
        }
        icon?.let { icon ->
            icon.Composable(
                contentDescription = null,
                modifier = Modifier
            )
        }
    }
}

/** The image of a button that shows by its image alone, with [word] beside it saying what the button does. */
@Composable
fun TintedImage.Composable(contentDescription: String?, word: String, modifier: Modifier = Modifier) {
    // The caller's modifier styles the row; image and word are centred vertically, the word padded
    // horizontally by paddingSmall dp.
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Composable(contentDescription)
        KalugaLabel.Plain(word, TextStyles.defaultAlt).toComposable(Modifier.padding(horizontal = LayoutConstants.paddingSmall.dp))
    }
}

/**
 * Size is taken as sp, and alignment goes through the mapper below.
 */
@Composable
fun KalugaTextStyle.toComposeTextStyle(): TextStyle = TextStyle(
    color = Color(color),
    fontSize = size.sp,
    fontFamily = FontFamily(font),
    textAlign = alignment.toComposeTextAlign()
)

/**
 * The when lists every constant, so a new KalugaTextAlignment breaks compilation here until it is
 * mapped; START and END follow layout direction, while LEFT and RIGHT do not.
 */
@Composable
fun KalugaTextAlignment.toComposeTextAlign(): TextAlign = when (this) {
    KalugaTextAlignment.LEFT -> TextAlign.Left
    KalugaTextAlignment.RIGHT -> TextAlign.Right
    KalugaTextAlignment.END -> TextAlign.End
    KalugaTextAlignment.START -> TextAlign.Start
    KalugaTextAlignment.CENTER -> TextAlign.Center
}

@Composable
fun ThemedColorProvider.composeThemedColor(): Color = 
    if (isSystemInDarkTheme()) Color(darkColor) else Color(lightColor)

/**
 * JvmName keeps this apart from the JVM signature that the extension above compiles to, since both
 * take one ThemedColorProvider.
 */
@Composable
@JvmName("composeThemedColorOf")
fun composeThemedColor(provider: ThemedColorProvider): Color = provider.composeThemedColor()
