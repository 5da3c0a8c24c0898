// Stand-in for Kaluga's com.splendo.kaluga.base.utils: KalugaDate / DefaultKalugaDate (a java.util.Calendar in the
// default time zone) and ByteArray.toHexString.
package com.splendo.kaluga.base.utils

import java.util.Calendar
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

abstract class KalugaDate {
    abstract var hour: Int
    abstract var minute: Int
    abstract var second: Int
    abstract var millisecondSinceEpoch: Long

    override fun equals(other: Any?): Boolean = other is KalugaDate && other.millisecondSinceEpoch == millisecondSinceEpoch
    override fun hashCode(): Int = millisecondSinceEpoch.hashCode()
}

class DefaultKalugaDate internal constructor(internal val calendar: Calendar) : KalugaDate() {

    override var hour: Int
        get() = calendar.get(Calendar.HOUR_OF_DAY)
        set(value) = calendar.set(Calendar.HOUR_OF_DAY, value)
    override var minute: Int
        get() = calendar.get(Calendar.MINUTE)
        set(value) = calendar.set(Calendar.MINUTE, value)
    override var second: Int
        get() = calendar.get(Calendar.SECOND)
        set(value) = calendar.set(Calendar.SECOND, value)
    override var millisecondSinceEpoch: Long
        get() = calendar.timeInMillis
        set(value) {
            calendar.timeInMillis = value
        }

    override fun toString(): String = calendar.time.toString()

    companion object {
        fun now(offset: Duration = Duration.ZERO): KalugaDate =
            epoch(System.currentTimeMillis().milliseconds + offset)

        fun epoch(offset: Duration): KalugaDate =
            DefaultKalugaDate(Calendar.getInstance().apply { timeInMillis = offset.inWholeMilliseconds })
    }
}

internal fun KalugaDate.toCalendar(): Calendar =
    (this as? DefaultKalugaDate)?.calendar?.clone() as? Calendar
        ?: Calendar.getInstance().apply { timeInMillis = millisecondSinceEpoch }

fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it) }
