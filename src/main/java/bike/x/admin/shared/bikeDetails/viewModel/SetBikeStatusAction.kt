/*
 * When invoked, it hands the view model a copy of the bike with the status replaced by the chosen
 * one.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.common.model.bike.Bike
import bike.x.admin.shared.common.model.bike.BikeStatus

internal class SetBikeStatusAction(private val model: BikeDetailsViewModel, private val bike: Bike, private val status: BikeStatus): () -> Unit {
    override fun invoke() {
        model.setBikeStatus(bike.copy(status = status))
    }
}
