/*
 * Emits, for every action step, whether it is the final step of ending a journey.
 */
package bike.x.admin.shared.bikeActions.model

import kotlinx.coroutines.flow.FlowCollector

class EndJourneyIsLastStepCollector(
    private val collector: FlowCollector<Boolean>,
    private val journey: BikeAction.EndJourney,
) : FlowCollector<ActionStep<*>> {
    override suspend fun emit(value: ActionStep<*>) {
        with(value) {
            // Here && binds tighter than ||. AddEndJourneyDetails is always last, and SelectDate
            // is last only when canReportDamage is false.
            collector.emit(
                this is ActionStep.AddEndJourneyDetails ||
                        this is ActionStep.SelectDate && !journey.canReportDamage
            )
        }
    }
}
