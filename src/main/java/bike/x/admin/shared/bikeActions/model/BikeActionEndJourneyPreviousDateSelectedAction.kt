/*
 * Forwards the selected step result unchanged to the end journey's onResultSelected handler.
 */
package bike.x.admin.shared.bikeActions.model

internal class BikeActionEndJourneyPreviousDateSelectedAction(
    private val journey: BikeAction.EndJourney,
) : (StepResult) -> Unit {

    override fun invoke(result: StepResult) {
        journey.onResultSelected(result)
    }
}
