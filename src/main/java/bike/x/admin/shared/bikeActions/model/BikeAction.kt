/*
 * Models bike admin wizards as small state machines. Each subclass keeps the current ActionStep in
 * a MutableStateFlow, moves it with next() and previous(), and stores each StepResult that a step
 * reports through onResultSelected. Callers observe currentStep, currentStepResultSelected and the
 * first- and last-step flows. They report a result, then call next(); next() clears the selected
 * flag and onResultSelected sets it again. Each new step gets the results gathered so far as
 * filters or pre-selection, and isComplete() checks that the required results are present. Calls
 * outside a flow's supported step order throw Exception.
 */
package bike.x.admin.shared.bikeActions.model

import bike.x.admin.shared.common.model.Journey
import bike.x.admin.shared.common.model.bike.Bike
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Sealed, with three subclasses shown; each fixes its own step sequence and the StepResult types
 * it accepts.
 */
sealed class BikeAction {

    abstract fun next()
    abstract fun previous()
    /**
     * Internal, so only code in the same module can push results; each subclass throws on any
     * result type that none of its steps produces.
     */
    internal abstract fun onResultSelected(result: StepResult)
    abstract fun isComplete(): Boolean
    abstract val currentStep: StateFlow<ActionStep<*>>
    /**
     * True once a result has been reported for the step now shown; next() resets it to false,
     * while previous() leaves it unchanged.
     */
    abstract val currentStepResultSelected: StateFlow<Boolean>
    abstract val isFirstStep: Flow<Boolean>
    abstract val isLastStep: Flow<Boolean>

    abstract val bike: Bike

    /**
     * Four steps in order: SelectUser, SelectSubscription, SelectParkingSpot, then SelectDate.
     * previous() walks the same chain backwards, and both directions throw past the ends.
     */
    class StartJourney(override val bike: Bike) : BikeAction() {

        /**
         * Results outlive the step that set them, so later steps can filter by them and revisited
         * steps can pre-select them.
         */
        var userIdStepResult: StepResult.IdStepResult.UserIdStepResult? = null
        var subscriptionIdStepResult: StepResult.IdStepResult.SubscriptionIdStepResult? = null
        var dateStepResult: StepResult.DateStepResult? = null
        var parkingSpotIdStepResult: StepResult.IdStepResult.ParkingSpotIdStepResult? = null

        /**
         * Declared before isLastStep and isFirstStep because property initializers run in order
         * and those flows are built from this instance. Assigning a new MutableStateFlow to this
         * var would leave them observing the old one.
         */
        override var currentStep = MutableStateFlow<ActionStep<*>>(
            ActionStep.SingleSelectionActionStep.SelectUser(BikeActionStartJourneyInitialUserSelectedAction(this))
        )
        override var isLastStep: Flow<Boolean> = BikeActionStartJourneyIsLastStepFlow(currentStep)
        override val isFirstStep: Flow<Boolean> = BikeActionStartJourneyIsFirstStepFlow(currentStep)
        override var currentStepResultSelected = MutableStateFlow(false)

        override fun next() {
            // Cleared first so the new step counts as unselected until onResultSelected is called
            // for it.
            currentStepResultSelected.value = false
            when (currentStep.value) {
                is ActionStep.SingleSelectionActionStep.SelectUser -> {
                    // The !! requires a user result to be stored already, otherwise this throws
                    // NullPointerException. Example: after onResultSelected(UserIdStepResult) on
                    // SelectUser, next() builds the subscription step for that user id.
                    currentStep.value = ActionStep.SingleSelectionActionStep.SelectSubscription(
                        userId = userIdStepResult?.id!!,
                        onResultSelected = BikeActionStartJourneyNextSubscriptionSelectedAction(this),
                        preSelection = subscriptionIdStepResult
                    )
                }

                is ActionStep.SingleSelectionActionStep.SelectSubscription -> {
                    // Both the user and the subscription must already be chosen, since each id is
                    // used as a filter and unwrapped with !!.
                    currentStep.value = ActionStep.SingleSelectionActionStep.SelectParkingSpot(
                        userIdFilter = userIdStepResult?.id!!,
                        subscriptionIdFilter = subscriptionIdStepResult?.id!!,
                        onResultSelected = BikeActionStartJourneyNextParkingSpotSelectedAction(this),
                        preSelection = parkingSpotIdStepResult
                    )
                }

                is ActionStep.SingleSelectionActionStep.SelectParkingSpot -> {
                    // Passes false where EndJourney passes true for the same SelectDate parameter;
                    // the title string is passed as is.
                    currentStep.value = ActionStep.SelectDate(
                        onResultSelected = BikeActionStartJourneyNextDateSelectedAction(this),
                        preSelection = dateStepResult,
                        false,
                        "Select start date"
                    )
                }

                else -> {
                    // SelectDate is the last step, so calling next() on it ends here.
                    throw Exception("Invalid state, step: ${currentStep.value} is not supported for this flow")
                }
            }
        }

        override fun previous() {
            when (currentStep.value) {
                is ActionStep.SingleSelectionActionStep.SelectSubscription -> {
                    // Clearing the subscription means moving forward again shows
                    // SelectSubscription with no pre-selection, so a subscription does not carry
                    // over to a newly chosen user.
                    subscriptionIdStepResult = null
                    currentStep.value = ActionStep.SingleSelectionActionStep.SelectUser(
                        onResultSelected = BikeActionStartJourneyPreviousUserSelectedAction(this),
                        preSelection = userIdStepResult
                    )
                }

                is ActionStep.SingleSelectionActionStep.SelectParkingSpot -> {
                    // The parking spot is dropped, but the subscription is kept and pre-selected
                    // on the step being reopened.
                    parkingSpotIdStepResult = null
                    currentStep.value = ActionStep.SingleSelectionActionStep.SelectSubscription(
                        userId = userIdStepResult?.id!!,
                        onResultSelected = BikeActionStartJourneyPreviousSubscriptionSelectedAction(this),
                        preSelection = subscriptionIdStepResult
                    )
                }

                is ActionStep.SelectDate -> {
                    // dateStepResult is not cleared, so it is pre-selected again if the user moves
                    // forward.
                    currentStep.value = ActionStep.SingleSelectionActionStep.SelectParkingSpot(
                        userIdFilter = userIdStepResult?.id!!,
                        subscriptionIdFilter = subscriptionIdStepResult?.id!!,
                        onResultSelected = BikeActionStartJourneyPreviousParkingSpotSelectedAction(this),
                        preSelection = parkingSpotIdStepResult
                    )
                }

                else -> {
                    // Reached when previous() is called on SelectUser, the first step.
                    throw Exception("Invalid state, step: ${currentStep.value} is not supported for this flow")
                }
            }
        }

        /**
         * Stores the result by its type, overwriting any earlier result of the same type. A type
         * this flow has no step for throws, but only after the flag has already been set to true.
         */
        override fun onResultSelected(result: StepResult) {
            currentStepResultSelected.value = true
            when (result) {
                is StepResult.IdStepResult.UserIdStepResult -> userIdStepResult = result
                is StepResult.IdStepResult.SubscriptionIdStepResult -> subscriptionIdStepResult = result
                is StepResult.IdStepResult.ParkingSpotIdStepResult -> parkingSpotIdStepResult = result
                is StepResult.DateStepResult -> dateStepResult = result
                else -> {
                    throw Exception("Invalid state, onResultSelected can not be called with $result for this flow")
                }
            }
        }

        /**
         * All four results must hold non-null values. Example: user, subscription and parking spot
         * set but no date gives false.
         */
        override fun isComplete(): Boolean {
            return userIdStepResult?.id != null &&
                    subscriptionIdStepResult?.id != null &&
                    parkingSpotIdStepResult?.id != null &&
                    dateStepResult?.date != null
        }
    }

    /**
     * Three steps: SelectParkingSpot, SelectDate, then AddEndJourneyDetails. The parking spot
     * filters come from the journey's user and subscription, not from earlier steps.
     */
    class EndJourney(override val bike: Bike, val journey: Journey, val canReportDamage: Boolean) : BikeAction() {

        var parkingSpotIdStepResult: StepResult.IdStepResult.ParkingSpotIdStepResult? = null
        var dateStepResult: StepResult.DateStepResult? = null
        var finishJourneyDetailsStepResult: StepResult.FinishJourneyDetailsStepResult? = null
        override val currentStep = MutableStateFlow<ActionStep<*>>(
            ActionStep.SingleSelectionActionStep.SelectParkingSpot(
                userIdFilter = journey.user.id,
                subscriptionIdFilter = journey.subscription.id,
                onResultSelected = BikeActionEndJourneyInitialParkingSpotSelectedAction(this)
            )
        )
        override var currentStepResultSelected = MutableStateFlow(false)
        override val isFirstStep: Flow<Boolean> = BikeActionEndJourneyIsFirstStepFlow(currentStep)
        /**
         * Unlike the other flows, the last-step flow is also given this action, not just the step
         * flow.
         */
        override val isLastStep: Flow<Boolean> = BikeActionEndJourneyIsLastStepFlow(currentStep, this)

        override fun next() {
            currentStepResultSelected.value = false
            when (currentStep.value) {
                is ActionStep.SingleSelectionActionStep.SelectParkingSpot -> {
                    currentStep.value = ActionStep.SelectDate(
                        onResultSelected = BikeActionEndJourneyNextDateSelectedAction(this),
                        preSelection = dateStepResult,
                        true,
                        "Select end date"
                    )
                }

                is ActionStep.SelectDate -> {
                    // The details step follows the date step; calling next() on the details step
                    // throws.
                    currentStep.value = ActionStep.AddEndJourneyDetails(
                        onResultSelected = BikeActionEndJourneyNextDetailsSelectedAction(this),
                        preSelection = finishJourneyDetailsStepResult
                    )
                }

                else -> {
                    throw Exception("Invalid state, step: ${currentStep.value} is not supported for this flow")
                }
            }
        }

        /**
         * Going back clears no result in this flow, so each earlier step reopens with its previous
         * choice pre-selected.
         */
        override fun previous() {
            when (currentStep.value) {
                is ActionStep.SelectDate -> {
                    // Rebuilt with the same journey filters as the initial step, so going back
                    // cannot widen the parking spot choice.
                    currentStep.value = ActionStep.SingleSelectionActionStep.SelectParkingSpot(
                        onResultSelected = BikeActionEndJourneyPreviousParkingSpotSelectedAction(this),
                        preSelection = parkingSpotIdStepResult,
                        userIdFilter = journey.user.id,
                        subscriptionIdFilter = journey.subscription.id
                    )
                }

                is ActionStep.AddEndJourneyDetails -> {
                    currentStep.value = ActionStep.SelectDate(
                        onResultSelected = BikeActionEndJourneyPreviousDateSelectedAction(this),
                        preSelection = dateStepResult,
                        true,
                        "Select end date"
                    )
                }

                else -> {
                    throw Exception("Invalid state, step: ${currentStep.value} is not supported for this flow")
                }
            }
        }

        override fun isComplete(): Boolean {
            // The finish details are optional here, and only the presence of the results is
            // checked, not their id or date values.
            return parkingSpotIdStepResult != null && dateStepResult != null
        }

        override fun onResultSelected(result: StepResult) {
            currentStepResultSelected.value = true
            when (result) {
                is StepResult.IdStepResult.ParkingSpotIdStepResult -> parkingSpotIdStepResult = result
                is StepResult.DateStepResult -> dateStepResult = result
                is StepResult.FinishJourneyDetailsStepResult -> finishJourneyDetailsStepResult = result
                else -> {
                    throw Exception("Invalid state, onResultSelected can not be called with $result for this flow")
                }
            }
        }
    }

    /**
     * A single parking spot step that is both first and last, so next() and previous() always
     * throw.
     */
    class ChangeParkingSpot(override val bike: Bike) : BikeAction() {
        var parkingSpotIdStepResult: StepResult.IdStepResult.ParkingSpotIdStepResult? = null
        /**
         * The step calls this action's own onResultSelected directly and gets no user or
         * subscription filter.
         */
        override val currentStep = MutableStateFlow<ActionStep<*>>(
            ActionStep.SingleSelectionActionStep.SelectParkingSpot(
                onResultSelected = this::onResultSelected
            )
        )
        override val currentStepResultSelected = MutableStateFlow(false)
        override val isFirstStep: Flow<Boolean> = BikeActionChangeParkingSpotIsFirstStepFlow(currentStep)
        override val isLastStep: Flow<Boolean> = BikeActionChangeParkingSpotIsLastStepFlow(currentStep)

        override fun next() {
            currentStepResultSelected.value = false
            // The flag is reset before the throw, so a caller that catches the exception sees the
            // selection cleared.
            throw Exception("Invalid state, onNext should no be called for step: ${currentStep.value}")
        }

        override fun previous() {
            throw Exception("Invalid state, onPrevious should no be called for step: ${currentStep.value}")
        }

        override fun onResultSelected(result: StepResult) {
            currentStepResultSelected.value = true
            when (result) {
                is StepResult.IdStepResult.ParkingSpotIdStepResult -> parkingSpotIdStepResult = result
                else -> {
                    throw Exception("Invalid state, onResultSelected can not be called with $result for this flow")
                }
            }
        }

        override fun isComplete(): Boolean {
            // Complete as soon as a parking spot result with a non-null id has been reported.
            return parkingSpotIdStepResult?.id != null
        }
    }
}
