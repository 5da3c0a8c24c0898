package bike.x.admin.shared.bikeActions.model

internal class BikeActionEndJourneyPreviousDateSelectedAction(
    private val journey: BikeAction.EndJourney,
) : (StepResult) -> Unit {

    override fun invoke(p0: StepResult) {
        journey.onResultSelected(p0)
    }
}
