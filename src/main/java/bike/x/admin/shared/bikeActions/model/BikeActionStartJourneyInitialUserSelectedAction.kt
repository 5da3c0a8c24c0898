/*
 * Forwards the selected step result unchanged to the start journey's onResultSelected handler.
 */
package bike.x.admin.shared.bikeActions.model

internal class BikeActionStartJourneyInitialUserSelectedAction(
    private val journey: BikeAction.StartJourney,
) : (StepResult) -> Unit {
    override fun invoke(result: StepResult) {
        journey.onResultSelected(result)
    }
}
