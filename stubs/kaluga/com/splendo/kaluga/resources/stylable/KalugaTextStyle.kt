// Stand-in for Kaluga's com.splendo.kaluga.resources.stylable: KalugaTextStyle and KalugaTextAlignment.
package com.splendo.kaluga.resources.stylable

import android.graphics.Typeface

enum class KalugaTextAlignment { LEFT, RIGHT, END, START, CENTER }

class KalugaTextStyle(
    val font: Typeface,
    textColor: Int,
    textSize: Float,
    textAlignment: KalugaTextAlignment = KalugaTextAlignment.START,
) {
    val color: Int = textColor
    val size: Float = textSize
    val alignment: KalugaTextAlignment = textAlignment
}
