/*
 * Reacts to each bike details state it collects. A found bike starts the journey and lock fetches
 * on the view model. A bike loading error puts both the journey and lock states into an error. Any
 * other state is ignored.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.bikeDetails.state.BikeDetailsState
import bike.x.admin.shared.bikeDetails.state.JourneyDetailsState
import bike.x.admin.shared.bikeDetails.state.LockDetailsState
import kotlinx.coroutines.flow.FlowCollector

internal class BikeStateCollector(
    private val model: BikeDetailsViewModel
) : FlowCollector<BikeDetailsState> {
    override suspend fun emit(value: BikeDetailsState) {
        when (value) {
            is BikeDetailsState.BikeFound -> {
                // The journey id is null when the bike has no journey, and it is passed on
                // unchanged along with the bike.
                val journeyId = value.bike.journey?.id
                model.fetchJourneyState(journeyId, value.bike)
                model.fetchLock(value.bike.lock.id)
            }

            is BikeDetailsState.BikeLoadingError -> {
                // These writes go straight to the view model's state holders, so both panels show
                // the error without any fetch.
                model._journeyState.value = JourneyDetailsState.JourneyLoadingError("Bike loading error")
                model._lockState.value = LockDetailsState.LockLoadingError("Bike loading error")
            }

            else -> Unit
        }
    }
}
