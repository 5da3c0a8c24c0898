// Stand-in for Kaluga's com.splendo.kaluga.resources.view.KalugaLabel.
package com.splendo.kaluga.resources.view

import com.splendo.kaluga.resources.stylable.KalugaTextStyle

sealed class KalugaLabel {
    data class Plain(val text: String, val style: KalugaTextStyle) : KalugaLabel()
}
