package bike.x.admin.shared.bikeActions.model

/**
 * Previous handler that forwards a selected [StepResult] to [BikeAction.StartJourney.onResultSelected]
 * @param receiver the [BikeAction.StartJourney] to handle the result of this [ActionStep]
 */
internal class BikeActionStartJourneyPreviousParkingSpotSelectedAction(private val receiver: BikeAction.StartJourney) : (StepResult) -> Unit {
    override fun invoke(result: StepResult) {
        // Passes the result through unchanged; this handler adds no checks of its own and returns
        // Unit.
        return receiver.onResultSelected(result)
    }
}
