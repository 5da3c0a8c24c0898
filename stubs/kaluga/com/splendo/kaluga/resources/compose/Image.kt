// Stand-in for Kaluga's com.splendo.kaluga.resources.compose image Composables.
package com.splendo.kaluga.resources.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.splendo.kaluga.resources.KalugaImage
import com.splendo.kaluga.resources.TintedImage

@Composable
fun KalugaImage.Composable(contentDescription: String? = null, modifier: Modifier = Modifier) {
    Image(painter = painterResource(drawableId), contentDescription = contentDescription, modifier = modifier)
}

@Composable
fun TintedImage.Composable(contentDescription: String? = null, modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(image.drawableId),
        contentDescription = contentDescription,
        modifier = modifier,
        colorFilter = ColorFilter.tint(Color(tint)),
    )
}
