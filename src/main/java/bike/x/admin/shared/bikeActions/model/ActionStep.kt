/*
 * Describes the steps of an action flow as a sealed hierarchy. Each step pairs a callback that
 * receives the chosen result with an optional pre-selected result of the same type. Code that runs
 * a step reads its fields and calls onResultSelected once a result exists.
 */
package bike.x.admin.shared.bikeActions.model

/**
 * The type parameter T ties onResultSelected and preSelection to one StepResult subtype. Because
 * the class is sealed, a when over ActionStep is exhaustive.
 */
sealed class ActionStep<T : StepResult> {
    abstract val onResultSelected: (T) -> Unit
    abstract val preSelection: T?

    class SelectDate(
        override val onResultSelected: (StepResult.DateStepResult) -> Unit,
        override val preSelection: StepResult.DateStepResult? = null,
        val isEndJourneyDate : Boolean,
        val title: String,
    ) : ActionStep<StepResult.DateStepResult>()

    /**
     * preSelection has no default here, unlike in SelectDate, so callers must pass it explicitly,
     * even if only null.
     */
    class AddEndJourneyDetails(
        override val onResultSelected: (StepResult.FinishJourneyDetailsStepResult) -> Unit,
        override val preSelection: StepResult.FinishJourneyDetailsStepResult?,
    ) : ActionStep<StepResult.FinishJourneyDetailsStepResult>()

    /**
     * The bound limits T to IdStepResult subtypes, so every step nested here produces an id
     * result.
     */
    sealed class SingleSelectionActionStep<T : StepResult.IdStepResult> : ActionStep<T>() {
        class SelectUser(
            override val onResultSelected: (StepResult.IdStepResult.UserIdStepResult) -> Unit,
            override val preSelection: StepResult.IdStepResult.UserIdStepResult? = null,
        ) : SingleSelectionActionStep<StepResult.IdStepResult.UserIdStepResult>()

        // userId is required, unlike the nullable parameters of SelectParkingSpot.
        class SelectSubscription(
            val userId: String,
            override val onResultSelected: (StepResult.IdStepResult.SubscriptionIdStepResult) -> Unit,
            override val preSelection: StepResult.IdStepResult.SubscriptionIdStepResult? = null,
        ) : SingleSelectionActionStep<StepResult.IdStepResult.SubscriptionIdStepResult>()

        // Both filter values default to null, so a caller may leave out either one.
        class SelectParkingSpot(
            val userIdFilter: String? = null,
            val subscriptionIdFilter: String? = null,
            override val onResultSelected: (StepResult.IdStepResult.ParkingSpotIdStepResult) -> Unit,
            override val preSelection: StepResult.IdStepResult.ParkingSpotIdStepResult? = null,
        ) : SingleSelectionActionStep<StepResult.IdStepResult.ParkingSpotIdStepResult>()
    }
}
