// Stand-in for Kaluga's com.splendo.kaluga.base.text: KalugaDateFormatter (java.text formats in the default locale
// and time zone) and DateFormatStyle.
package com.splendo.kaluga.base.text

import com.splendo.kaluga.base.utils.DefaultKalugaDate
import com.splendo.kaluga.base.utils.KalugaDate
import java.text.DateFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.time.Duration.Companion.milliseconds

enum class DateFormatStyle(internal val javaStyle: Int) {
    Short(DateFormat.SHORT),
    Medium(DateFormat.MEDIUM),
}

class KalugaDateFormatter private constructor(private val format: DateFormat) {

    fun format(date: KalugaDate): String = synchronized(format) { format.format(Date(date.millisecondSinceEpoch)) }

    fun parse(string: String): KalugaDate? = synchronized(format) {
        val position = ParsePosition(0)
        format.parse(string, position)?.takeIf { position.index == string.length }
    }?.let { DefaultKalugaDate.epoch(it.time.milliseconds) }

    companion object {
        fun patternFormat(pattern: String): KalugaDateFormatter =
            KalugaDateFormatter(SimpleDateFormat(pattern, Locale.getDefault()))

        fun dateFormat(style: DateFormatStyle): KalugaDateFormatter =
            KalugaDateFormatter(DateFormat.getDateInstance(style.javaStyle, Locale.getDefault()))

        fun timeFormat(style: DateFormatStyle): KalugaDateFormatter =
            KalugaDateFormatter(DateFormat.getTimeInstance(style.javaStyle, Locale.getDefault()))

        fun dateTimeFormat(dateStyle: DateFormatStyle, timeStyle: DateFormatStyle): KalugaDateFormatter =
            KalugaDateFormatter(DateFormat.getDateTimeInstance(dateStyle.javaStyle, timeStyle.javaStyle, Locale.getDefault()))
    }
}
