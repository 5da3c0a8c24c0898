// Stand-in for Kaluga's com.splendo.kaluga.resources: colors from hex strings, dark mode, images (drawables of the
// app looked up by name), tinted images and the default fonts.
package com.splendo.kaluga.resources

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import com.splendo.kaluga.base.ApplicationHolder

/** `#RRGGBB` or `#AARRGGBB` as an ARGB color, or null when the string is no color. */
fun colorFrom(hex: String): Int? = try {
    Color.parseColor(hex)
} catch (e: IllegalArgumentException) {
    null
}

fun isInDarkMode(): Boolean =
    ApplicationHolder.applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
        Configuration.UI_MODE_NIGHT_YES

/** A drawable resource of the app. */
data class KalugaImage(val drawableId: Int)

data class TintedImage(val image: KalugaImage, val tint: Int)

fun String.asImage(): KalugaImage? {
    val context = ApplicationHolder.applicationContext
    val id = context.resources.getIdentifier(this, "drawable", context.packageName)
    return if (id != 0) KalugaImage(id) else null
}

fun KalugaImage.tinted(color: Int): TintedImage = TintedImage(this, color)

object AndroidFont {
    fun getDefaultFont(): Typeface = Typeface.DEFAULT
    fun getDefaultBoldFont(): Typeface = Typeface.DEFAULT_BOLD
}
