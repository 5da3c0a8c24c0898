/*
 * Maps each action step of the source to a boolean through ChangeParkingSpotIsLastStepCollector.
 * That collector emits true only for a parking-spot selection step.
 */
package bike.x.admin.shared.bikeActions.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BikeActionChangeParkingSpotIsLastStepFlow(
    private val source: Flow<ActionStep<*>>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ChangeParkingSpotIsLastStepCollector(collector))
    }
}
