/*
 * Lets the user pick the day and the time of day for a journey action step and reports the
 * combined moment back to the step. The two state flows, selectedDate and selectedTime, are
 * combined in init; each change reformats both display labels and sends a DateStepResult through
 * step.onResultSelected. selectDate and selectTime open pickers and write the chosen value into
 * their flow, which sets off that combine again.
 */
package bike.x.admin.shared.bikeActions.viewModel.steps

import bike.x.admin.shared.bikeActions.model.ActionStep
import bike.x.admin.shared.bikeActions.model.StepResult
import bike.x.admin.shared.common.utils.resources.TextStyles

import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.base.text.DateFormatStyle
import com.splendo.kaluga.base.text.KalugaDateFormatter
import com.splendo.kaluga.base.utils.DefaultKalugaDate
import com.splendo.kaluga.base.utils.KalugaDate
import com.splendo.kaluga.datetimepicker.DateTimePickerPresenter
import com.splendo.kaluga.datetimepicker.buildDatePicker
import com.splendo.kaluga.datetimepicker.buildTimePicker
import com.splendo.kaluga.resources.view.KalugaLabel

import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

class DateSelectionStepViewController internal constructor(
    private val step: ActionStep.SelectDate,
    private val dateTimePickerBuilder: DateTimePickerPresenter.Builder,
    coroutineScope: CoroutineScope,
) : StepViewController(coroutineScope), KoinComponent {

    /**
     * Also used as the date picker's message.
     */
    internal val selectDateText = if (step.isEndJourneyDate) {
        "Select end date"
    } else {
        "Select start date"
    }

    internal val selectTimeText = if (step.isEndJourneyDate) {
        "Select end time"
    } else {
        "Select start time"
    }

    /**
     * Only used as the argument to now() for the default time when there is no preselection.
     */
    internal val offset = if (step.isEndJourneyDate) {
        1.minutes
    } else {
        0.minutes
    }

    val title = KalugaLabel.Plain(step.title, TextStyles.title)

    val dateLabel = KalugaLabel.Plain(selectDateText, TextStyles.defaultAlt)
    internal val _dateValue = MutableStateFlow(KalugaLabel.Plain("", TextStyles.default))
    val dateValue = _dateValue.toInitializedObservable(coroutineScope)

    val timeLabel = KalugaLabel.Plain(selectTimeText, TextStyles.defaultAlt)
    internal val _timeValue = MutableStateFlow(KalugaLabel.Plain("", TextStyles.default))
    val timeValue = _timeValue.toInitializedObservable(coroutineScope)

    /**
     * Built as a new date from the preselection's epoch milliseconds, so it is a separate instance
     * from the one selectedTime holds. This matters because the combine block changes this object
     * in place.
     */
    private val selectedDate: MutableStateFlow<KalugaDate> = MutableStateFlow(step.preSelection?.let { DefaultKalugaDate.epoch(it.date.millisecondSinceEpoch.milliseconds) } ?: DefaultKalugaDate.now())
    internal val dateFormatter = KalugaDateFormatter.dateFormat(DateFormatStyle.Medium)

    private val selectedTime: MutableStateFlow<KalugaDate> = MutableStateFlow(step.preSelection?.date ?: DefaultKalugaDate.now(offset))
    internal val timeFormatter = KalugaDateFormatter.timeFormat(DateFormatStyle.Short)

    /**
     * Collecting StateFlows emits their current values at once, so the default or preselected
     * moment is reported before the user picks anything. collect() keeps this coroutine running
     * for the life of coroutineScope.
     */
    init {
        coroutineScope.launch {
            // Updates the labels and reports the selected day combined with the selected time of day
            combine(selectedDate, selectedTime) { date, time ->
                val formattedDate = dateFormatter.format(date)
                _dateValue.value = KalugaLabel.Plain(formattedDate, TextStyles.default)

                val formattedTime = timeFormatter.format(time)
                _timeValue.value = KalugaLabel.Plain(formattedTime, TextStyles.default)

                // apply sets hour, minute and second to zero on the instance held by selectedDate
                // itself, not on a copy.
                val startOfDay = date.apply {
                    hour = 0
                    minute = 0
                    second = 0
                }
                // Only the hour and minute of the time are used. For example, 14:30 gives 14h +
                // 30m = 52,200,000 ms, which is added to the start of the chosen day.
                val timeOffset = time.hour.hours + time.minute.minutes
                val dateSelected = DefaultKalugaDate.epoch(
                    (startOfDay.millisecondSinceEpoch + timeOffset.inWholeMilliseconds).milliseconds,
                )
                val stepResult = StepResult.DateStepResult(dateSelected)
                // Called on every change to either flow.
                step.onResultSelected(stepResult)
            }.collect()
        }
    }

    fun selectDate() {
        coroutineScope.launch {
            val picker = dateTimePickerBuilder.buildDatePicker(this) {
                confirmButtonTitle = "OK"
                cancelButtonTitle = "Cancel"
                message = selectDateText

                // The qualified this is needed because, inside the builder block, the bare name
                // selectedDate refers to the picker builder's property.
                selectedDate = this@DateSelectionStepViewController.selectedDate.value
            }

            // When show() yields null, selectedDate keeps its previous value and nothing is
            // reported.
            picker.show()?.let {
                selectedDate.value = it
            }
        }
    }

    fun selectTime() {
        coroutineScope.launch {
            val picker = dateTimePickerBuilder.buildTimePicker(this) {
                confirmButtonTitle = "OK"
                cancelButtonTitle = "Cancel"
                message = selectTimeText

                // The bare name selectedTime does not clash with a builder property, so no
                // qualifier is needed here.
                selectedDate = selectedTime.value
            }

            picker.show()?.let {
                selectedTime.value = it
            }
        }
    }
}
