/*
 * Forwards the given bike to the model's changeParkingSpot, with no logic of its own.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.common.model.bike.Bike

internal class BikeDetailsViewModelFetchBikeStateChangeParkingSpotAction(private val model: BikeDetailsViewModel) : (Bike) -> Unit {
    override fun invoke(bike: Bike) {
        model.changeParkingSpot(bike)
    }
}
