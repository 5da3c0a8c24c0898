/*
 * Maps each source step to true when it is a parking-spot selection, using
 * EndJourneyIsFirstStepCollector.
 */
package bike.x.admin.shared.bikeActions.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BikeActionEndJourneyIsFirstStepFlow(
    private val source: Flow<ActionStep<*>>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EndJourneyIsFirstStepCollector(collector))
    }
}
