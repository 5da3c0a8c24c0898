/*
 * Drives a multi-step bike action wizard (change parking spot, start journey, end journey) by
 * mapping the steps of a BikeAction into observables for the toolbar, the current step's
 * controller and the bottom button. Button clicks come back through small action objects into
 * navBack, onNext and submit. Submit shows a HUD while a submit task runs. The three suspend API
 * methods each send the collected step results to a service, then navigate back on success or show
 * an error alert built from the response.
 */
package bike.x.admin.shared.bikeActions.viewModel

import bike.x.admin.shared.api.apiResponseErrorToDialogText
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.services.BikeService
import bike.x.admin.shared.api.services.JourneyService
import bike.x.admin.shared.bikeActions.model.ActionStep
import bike.x.admin.shared.bikeActions.model.BikeAction
import bike.x.admin.shared.bikeActions.viewModel.steps.DateSelectionStepViewController
import bike.x.admin.shared.bikeActions.viewModel.steps.FinishJourneyDetailsStepViewController
import bike.x.admin.shared.bikeActions.viewModel.steps.ParkingSpotSelectionStepViewController
import bike.x.admin.shared.bikeActions.viewModel.steps.StepViewController
import bike.x.admin.shared.bikeActions.viewModel.steps.SubscriptionSelectionStepViewController
import bike.x.admin.shared.bikeActions.viewModel.steps.UserSelectionStepViewController
import bike.x.admin.shared.common.model.bike.BikeStatus
import bike.x.admin.shared.common.model.ui.ButtonItem
import bike.x.admin.shared.common.model.ui.ToolBarItem
import bike.x.admin.shared.common.utils.navigation.MainRoutingNavigator
import bike.x.admin.shared.common.utils.resources.Colors
import bike.x.admin.shared.common.utils.resources.Images
import bike.x.admin.shared.common.utils.resources.TextStyles

import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.alerts.buildAlert
import com.splendo.kaluga.architecture.observable.FlowObservable
import com.splendo.kaluga.architecture.observable.toUninitializedObservable
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import com.splendo.kaluga.datetimepicker.DateTimePickerPresenter
import com.splendo.kaluga.hud.BaseHUD
import com.splendo.kaluga.hud.build
import com.splendo.kaluga.hud.presentDuring
import com.splendo.kaluga.resources.tinted
import com.splendo.kaluga.resources.view.KalugaLabel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest

import kotlin.coroutines.coroutineContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wraps one BikeAction. The alert, HUD and date picker builders go both to the base lifecycle view
 * model and on to the step controllers, so dialogs from steps and from this model share the same
 * presenters.
 */
class BikeActionViewModel(
    internal val bikeAction: BikeAction,
    private val alertBuilder: BaseAlertPresenter.Builder,
    private val hudBuilder: BaseHUD.Builder,
    private val dateTimePickerBuilder: DateTimePickerPresenter.Builder
) : BaseLifecycleViewModel(
    alertBuilder,
    hudBuilder,
    dateTimePickerBuilder
), KoinComponent {
    /**
     * Koin resolves these lazily through the inject delegate, so they are only looked up on first
     * use.
     */
    private val colors: Colors by inject()
    private val navigator: MainRoutingNavigator by inject()
    private val bikeService: BikeService by inject()
    private val journeyService: JourneyService by inject()

    /**
     * The bike is read once at construction, and later API calls reuse this object's id, status
     * and defect.
     */
    private val bike = bikeAction.bike

    /**
     * The title depends only on the kind of action, while the back label follows isFirstStep.
     * Because the observable is uninitialized, it has no value until the flow first emits.
     */
    val toolbarItem: FlowObservable<ToolBarItem> = bikeAction.isFirstStep.mapLatest { isFirst ->
        val title = when (bikeAction) {
            is BikeAction.ChangeParkingSpot -> "Select parking spot"
            is BikeAction.StartJourney -> "Start Journey"
            is BikeAction.EndJourney -> "End journey"
        }

        // For example, on the first step the button reads "Cancel", and navBack then leaves the
        // screen instead of going to a previous step.
        val backTitle = if (isFirst) "Cancel" else "Previous"

        ToolBarItem(
            title = title,
            startText = backTitle,
            startIcon = Images.back.tinted(colors.blue),
            startItemClickListener = BikeActionViewModelNavBackAction(this)
        )
    }.toUninitializedObservable(coroutineScope)

    /**
     * Every emission of currentStep builds a fresh controller. mapLatest cancels an unfinished
     * transform if a newer step arrives first.
     */
    val currentStepViewController: FlowObservable<StepViewController> =
        bikeAction.currentStep.mapLatest { currentStep ->
            when (currentStep) {
                is ActionStep.SingleSelectionActionStep.SelectUser -> {
                    // This controller's scope is built from the coroutine context of the running
                    // mapLatest block, while the other controllers share the view model's
                    // coroutineScope.
                    UserSelectionStepViewController(
                        currentStep,
                        alertBuilder,
                        hudBuilder,
                        CoroutineScope(coroutineContext)
                    )
                }

                is ActionStep.SingleSelectionActionStep.SelectSubscription -> SubscriptionSelectionStepViewController(
                    currentStep,
                    alertBuilder,
                    hudBuilder,
                    coroutineScope
                )

                is ActionStep.SingleSelectionActionStep.SelectParkingSpot -> ParkingSpotSelectionStepViewController(
                    currentStep,
                    alertBuilder,
                    hudBuilder,
                    coroutineScope
                )

                is ActionStep.SelectDate -> DateSelectionStepViewController(
                    currentStep,
                    dateTimePickerBuilder,
                    coroutineScope
                )

                is ActionStep.AddEndJourneyDetails -> FinishJourneyDetailsStepViewController(
                    currentStep,
                    coroutineScope
                )

                else -> throw Exception("Uknown type")
            }
        }.toUninitializedObservable(coroutineScope)

    /**
     * combine re-emits whenever either the last-step flag or the selection flag changes, so the
     * button label and enabled state stay in step with both.
     */
    val actionButton: FlowObservable<ButtonItem> =
        combine(bikeAction.isLastStep, bikeAction.currentStepResultSelected) { isLast, selected ->
            val textStyle = if (selected) TextStyles.button else TextStyles.disabledButton

            // Example: on a middle step with no selection yet, the button shows "Next" in the
            // disabled style and is not enabled; once a result is selected, it switches to the
            // normal style and is enabled.
            if (!isLast) {
                ButtonItem(
                    label = KalugaLabel.Plain("Next", textStyle),
                    enabled = selected,
                    onClick = BikeActionViewModelNextButtonAction(this)
                )
            } else {
                ButtonItem(
                    label = KalugaLabel.Plain("Submit", textStyle),
                    enabled = selected,
                    onClick = BikeActionViewModelSubmitButtonAction(this)
                )
            }
        }.toUninitializedObservable(coroutineScope)

    /**
     * The click handler is not suspending, so it launches a coroutine to read the current
     * first-step value with first().
     */
    internal fun navBack() {
        coroutineScope.launch {
            if (bikeAction.isFirstStep.first()) {
                // This falls back to the bike selection route when the navigator has no previous
                // state to return to.
                navigator.navigate(
                    navigator.previousRoutingState.value ?: MainRoutingNavigator.RoutingState.SelectBike
                )
            } else {
                bikeAction.previous()
            }
        }
    }

    internal fun onNext() {
        bikeAction.next()
    }

    /**
     * The HUD stays visible only for as long as the submit task runs inside presentDuring.
     */
    internal fun submit() {
        coroutineScope.launch {
            val hud = hudBuilder.build(coroutineScope)
            hud.presentDuring(BikeActionViewModelSubmitTask(this@BikeActionViewModel))
        }
    }

    /**
     * Only the parking spot changes, while the status and defect are sent back as captured. If no
     * parking spot result was selected, the !! throws a NullPointerException before any request is
     * made.
     */
    internal suspend fun updateParkingSpot(bikeAction: BikeAction.ChangeParkingSpot) {
        val result = bikeService.updateBike(
            bike.id,
            bike.status,
            bikeAction.parkingSpotIdStepResult?.id!!,
            bike.defect
        )

        when (result) {
            is ApiResponse.Error -> {
                alertBuilder.buildAlert(coroutineScope, BikeActionViewModelUpdateParkingSpotErrorAlert(apiResponseErrorToDialogText(result))).show()
            }

            is ApiResponse.Success -> navigator.navigateBack()
        }
    }

    internal suspend fun startJourney(bikeAction: BikeAction.StartJourney) {
        // All four step results must be present; the first missing one throws a
        // NullPointerException before createJourney is called.
        val userId = bikeAction.userIdStepResult?.id!!
        val parkingSpotId = bikeAction.parkingSpotIdStepResult?.id!!
        val subscriptionId = bikeAction.subscriptionIdStepResult?.id!!
        val date = bikeAction.dateStepResult?.date!!

        val result = journeyService.createJourney(
            bike.id,
            date,
            parkingSpotId,
            subscriptionId,
            userId,
        )

        when (result) {
            is ApiResponse.Error -> {
                alertBuilder.buildAlert(coroutineScope, BikeActionViewModelStartJourneyErrorAlert(apiResponseErrorToDialogText(result))).show()
            }

            is ApiResponse.Success -> navigator.navigateBack()
        }
    }

    /**
     * The journey is finished by its id, using the selected date and parking spot, both of which
     * must be set or the !! below throws.
     */
    internal suspend fun endJourney(bikeAction: BikeAction.EndJourney) {
        val parkingSpot = bikeAction.parkingSpotIdStepResult?.id
        val date = bikeAction.dateStepResult?.date
        val isBroken = bikeAction.finishJourneyDetailsStepResult?.isBroken
        val damageRemarks = bikeAction.finishJourneyDetailsStepResult?.damageRemarks

        val result = journeyService.finishJourney(
            bikeAction.journey.id,
            date!!,
            parkingSpot!!
        )

        // isBroken is nullable, so only an explicit true marks the bike broken. False, or a
        // missing details result, goes straight back.
        when (result) {
            is ApiResponse.Success -> {
                // A bike reported as broken is marked so before leaving the screen
                when (isBroken) {
                    // parkingSpot is smart-cast to String here because the !! in the finishJourney
                    // call already checked it.
                    true -> updateBikeStatusToBroken(parkingSpot, damageRemarks)
                    else -> navigator.navigateBack()
                }
            }
            is ApiResponse.Error -> {
                alertBuilder.buildAlert(coroutineScope, BikeActionViewModelEndJourneyErrorAlert(apiResponseErrorToDialogText(result))).show()
            }

        }
    }

    /**
     * This runs only after finishJourney succeeded. It keeps the parking spot the journey ended at
     * and passes the damage remarks in the position where updateParkingSpot passes bike.defect. An
     * error here leaves the user on the screen with an alert even though the journey is already
     * finished.
     */
    private suspend fun updateBikeStatusToBroken(parkingSpotId: String, damageRemarks: String?) {
        val result = bikeService.updateBike(
            bikeAction.bike.id,BikeStatus.BROKEN,
            parkingSpotId,
            damageRemarks
        )

        when (result) {
            is ApiResponse.Error -> {
                alertBuilder.buildAlert(coroutineScope, BikeActionViewModelUpdateBikeStatusToBrokenErrorAlert(apiResponseErrorToDialogText(result))).show()
            }

            is ApiResponse.Success -> navigator.navigateBack()
        }
    }
}
