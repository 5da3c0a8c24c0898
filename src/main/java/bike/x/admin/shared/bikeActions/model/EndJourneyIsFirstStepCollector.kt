/*
 * Emits, for every action step, whether it is a parking-spot selection step, directly to the
 * wrapped collector.
 */
package bike.x.admin.shared.bikeActions.model

import kotlinx.coroutines.flow.FlowCollector

class EndJourneyIsFirstStepCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<ActionStep<*>> {
    override suspend fun emit(value: ActionStep<*>) {
        collector.emit(value is ActionStep.SingleSelectionActionStep.SelectParkingSpot)
    }
}
