package bike.x.admin.shared.bikeActions.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BikeActionEndJourneySpecialInlinedMapClosure2(
    private val source: Flow<ActionStep<*>>,
    private val journey: BikeAction.EndJourney,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            EndJourneyCollector2(
                collector = collector,
                journey = journey,
            )
        )
    }
}
