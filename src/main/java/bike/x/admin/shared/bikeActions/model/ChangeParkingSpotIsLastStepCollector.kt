/*
 * Emits true only for a parking-spot selection step, the same test as
 * ChangeParkingSpotIsFirstStepCollector. That step therefore counts as both first and last.
 */
package bike.x.admin.shared.bikeActions.model

import kotlinx.coroutines.flow.FlowCollector

class ChangeParkingSpotIsLastStepCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<ActionStep<*>> {
    override suspend fun emit(value: ActionStep<*>) {
        with(value) {
            collector.emit(
                this is ActionStep.SingleSelectionActionStep.SelectParkingSpot
            )
        }
    }
}
