/*
 * Adapts a (Bike) -> Unit callback so each invocation forwards the bike to
 * BikeDetailsViewModel.changeBikeStatus.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.common.model.bike.Bike

internal class BikeDetailsViewModelSetBikeStatusChangeStatusAction(
    private val receiver: BikeDetailsViewModel
) : (Bike) -> Unit {
    override fun invoke(bike: Bike) = receiver.changeBikeStatus(bike)
}
