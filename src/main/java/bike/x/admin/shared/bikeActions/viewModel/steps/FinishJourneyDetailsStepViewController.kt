/*
 * Keeps the end-of-journey form state, which is a broken flag and damage remarks, and reports it
 * back to the step. Both values start from the step's pre-selection. They are exposed to the UI as
 * initialized subjects over the private flows. A coroutine in the scope combines the two flows and
 * sends a fresh result to the step each time either value changes, and it also sends one for the
 * starting values.
 */
package bike.x.admin.shared.bikeActions.viewModel.steps

import bike.x.admin.shared.bikeActions.model.ActionStep
import bike.x.admin.shared.bikeActions.model.StepResult
import bike.x.admin.shared.common.utils.resources.TextStyles
import com.splendo.kaluga.architecture.observable.StateFlowInitializedSubject
import com.splendo.kaluga.architecture.observable.toInitializedSubject
import com.splendo.kaluga.resources.view.KalugaLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class FinishJourneyDetailsStepViewController(
    private val step: ActionStep.AddEndJourneyDetails,
    coroutineScope: CoroutineScope,
) : StepViewController(coroutineScope), KoinComponent {

    /**
     * Falls back to false when there is no pre-selection.
     */
    private val _isBroken: MutableStateFlow<Boolean> = MutableStateFlow(step.preSelection?.isBroken ?: false)
    /**
     * Becomes an empty string when there is no pre-selection or no remarks.
     */
    private val _damageDetails: MutableStateFlow<String> = MutableStateFlow(step.preSelection?.damageRemarks.orEmpty())

    val brokenBikeLabel: KalugaLabel.Plain = KalugaLabel.Plain("Set bike to broken?", TextStyles.title)
    val damageDetailsLabel: KalugaLabel.Plain = KalugaLabel.Plain("Additional notes:", TextStyles.title)

    /**
     * Backed by the private flow, so a value set here reaches the combine in init.
     */
    val isBroken: StateFlowInitializedSubject<Boolean> = _isBroken.toInitializedSubject(coroutineScope)
    val damageDetails: StateFlowInitializedSubject<String> = _damageDetails.toInitializedSubject(coroutineScope)

    init {
        // Report the current inputs as the step result whenever either of them changes
        coroutineScope.launch {
            // StateFlows already hold values, so this emits at once with the pre-selection.
            // Setting a value equal to the current one emits nothing. The empty collect only
            // drives the flow until the scope is cancelled.
            combine(_isBroken, _damageDetails) { isBroken, damageDetails ->
                step.onResultSelected(
                    StepResult.FinishJourneyDetailsStepResult(
                        isBroken = isBroken,
                        damageRemarks = damageDetails
                    )
                )
            }.collect()
        }
    }
}
