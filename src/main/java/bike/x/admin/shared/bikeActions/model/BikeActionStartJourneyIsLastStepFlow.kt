package bike.x.admin.shared.bikeActions.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [ActionStep] to whether it is an [ActionStep.SelectDate]
 */
internal class BikeActionStartJourneyIsLastStepFlow(private val flow: Flow<ActionStep<*>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect {
            // Nothing is filtered out: each source step yields exactly one Boolean, true only for
            // SelectDate.
            collector.emit(it is ActionStep.SelectDate)
        }
    }
}
