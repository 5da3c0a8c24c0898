/*
 * Defines the app's text styles. Each is a KalugaTextStyle that combines a default or bold font, a
 * color from the injected Colors, a size and start alignment. The object's initializer reads
 * colors while it builds every style, so a Colors binding must be registered in Koin before
 * TextStyles is first touched. Each color is read only once, at that point, so the styles keep the
 * Int for the theme active then and do not follow a later dark-mode change.
 */
package bike.x.admin.shared.common.utils.resources

import com.splendo.kaluga.resources.AndroidFont
import com.splendo.kaluga.resources.stylable.KalugaTextAlignment
import com.splendo.kaluga.resources.stylable.KalugaTextStyle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object TextStyles : KoinComponent {
    /**
     * inject() resolves lazily on the first read, which happens while the style properties below
     * are initialized.
     */
    private val colors: Colors by inject()

    val default = KalugaTextStyle(
        font = AndroidFont.getDefaultFont(),
        textColor = colors.onBackground,
        textSize = 12f,
        textAlignment = KalugaTextAlignment.START
    )
    val defaultAlt = KalugaTextStyle(
        font = AndroidFont.getDefaultFont(),
        textColor = colors.blue,
        textSize = 12f,
        textAlignment = KalugaTextAlignment.START
    )
    val title = KalugaTextStyle(
        font = AndroidFont.getDefaultBoldFont(),
        textColor = colors.onBackground,
        textSize = 15f,
        textAlignment = KalugaTextAlignment.START
    )
    val titleAlt = KalugaTextStyle(
        font = AndroidFont.getDefaultBoldFont(),
        textColor = colors.blue,
        textSize = 15f,
        textAlignment = KalugaTextAlignment.START
    )

    val toolBarText = KalugaTextStyle(
        font = AndroidFont.getDefaultBoldFont(),
        textColor = colors.blue,
        textSize = 15f,
        textAlignment = KalugaTextAlignment.START
    )

    val button = KalugaTextStyle(
        font = AndroidFont.getDefaultBoldFont(),
        textColor = colors.white,
        textSize = 15f,
        textAlignment = KalugaTextAlignment.START
    )
    val disabledButton = KalugaTextStyle(
        font = AndroidFont.getDefaultBoldFont(),
        textColor = colors.onDisabled,
        textSize = 15f,
        textAlignment = KalugaTextAlignment.START
    )
    val error = KalugaTextStyle(
        font = AndroidFont.getDefaultFont(),
        textColor = colors.error,
        textSize = 15f,
        textAlignment = KalugaTextAlignment.START
    )
}
