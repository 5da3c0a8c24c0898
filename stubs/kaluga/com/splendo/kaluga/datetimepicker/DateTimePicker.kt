// Stand-in for Kaluga's com.splendo.kaluga.datetimepicker: Android's DatePickerDialog and TimePickerDialog on the
// activity in front; show() returns the picked date, or null when cancelled.
package com.splendo.kaluga.datetimepicker

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.text.format.DateFormat
import com.splendo.kaluga.architecture.viewmodel.LifecycleSubscribable
import com.splendo.kaluga.base.ActivityTracker
import com.splendo.kaluga.base.utils.DefaultKalugaDate
import com.splendo.kaluga.base.utils.KalugaDate
import com.splendo.kaluga.base.utils.toCalendar
import java.util.Calendar
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class DateTimePicker(
    val message: String?,
    val type: Type,
    val cancelButtonTitle: String,
    val confirmButtonTitle: String,
    val selectedDate: KalugaDate,
) {
    enum class Type { DateType, TimeType }

    class Builder(private val type: Type) {
        var message: String? = null
        var cancelButtonTitle: String = "Cancel"
        var confirmButtonTitle: String = "OK"
        var selectedDate: KalugaDate = DefaultKalugaDate.now()

        internal fun build() = DateTimePicker(message, type, cancelButtonTitle, confirmButtonTitle, selectedDate)
    }
}

class DateTimePickerPresenter(private val picker: DateTimePicker) {

    class Builder : LifecycleSubscribable {
        fun create(picker: DateTimePicker, coroutineScope: CoroutineScope) = DateTimePickerPresenter(picker)
    }

    suspend fun show(): KalugaDate? = withContext(Dispatchers.Main.immediate) {
        val activity = ActivityTracker.current ?: return@withContext null
        suspendCancellableCoroutine { continuation ->
            val calendar = picker.selectedDate.toCalendar()
            fun pick(date: KalugaDate?) {
                if (continuation.isActive) continuation.resume(date)
            }
            val dialog: Dialog = when (picker.type) {
                DateTimePicker.Type.DateType -> DatePickerDialog(
                    activity,
                    { _, year, month, day ->
                        calendar.set(year, month, day)
                        pick(DefaultKalugaDate(calendar))
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                ).apply {
                    setButton(DialogInterface.BUTTON_POSITIVE, picker.confirmButtonTitle, this)
                    setButton(DialogInterface.BUTTON_NEGATIVE, picker.cancelButtonTitle, this)
                }
                DateTimePicker.Type.TimeType -> TimePickerDialog(
                    activity,
                    { _, hour, minute ->
                        calendar.set(Calendar.HOUR_OF_DAY, hour)
                        calendar.set(Calendar.MINUTE, minute)
                        pick(DefaultKalugaDate(calendar))
                    },
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(activity),
                ).apply {
                    setButton(DialogInterface.BUTTON_POSITIVE, picker.confirmButtonTitle, this)
                    setButton(DialogInterface.BUTTON_NEGATIVE, picker.cancelButtonTitle, this)
                }
            }
            dialog.setTitle(picker.message)
            dialog.setOnDismissListener { pick(null) }
            continuation.invokeOnCancellation { activity.runOnUiThread { dialog.dismiss() } }
            dialog.show()
        }
    }
}

fun DateTimePickerPresenter.Builder.buildDatePicker(
    coroutineScope: CoroutineScope,
    initialize: DateTimePicker.Builder.() -> Unit,
): DateTimePickerPresenter = create(DateTimePicker.Builder(DateTimePicker.Type.DateType).apply(initialize).build(), coroutineScope)

fun DateTimePickerPresenter.Builder.buildTimePicker(
    coroutineScope: CoroutineScope,
    initialize: DateTimePicker.Builder.() -> Unit,
): DateTimePickerPresenter = create(DateTimePicker.Builder(DateTimePicker.Type.TimeType).apply(initialize).build(), coroutineScope)
