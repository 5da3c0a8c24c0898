/*
 * Maps each source step to whether it ends the end-journey steps, using
 * EndJourneyIsLastStepCollector. That collector reads the journey's canReportDamage afresh for
 * every step.
 */
package bike.x.admin.shared.bikeActions.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BikeActionEndJourneyIsLastStepFlow(
    private val source: Flow<ActionStep<*>>,
    private val journey: BikeAction.EndJourney,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            EndJourneyIsLastStepCollector(
                collector = collector,
                journey = journey,
            )
        )
    }
}
