package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.common.model.bike.Bike

internal class BikeDetailsViewModelFetchBikeStateClosure1x1(private val model: BikeDetailsViewModel) : (Bike) -> Unit {
    override fun invoke(bike: Bike) {
        model.changeParkingSpot(bike)
    }
}
