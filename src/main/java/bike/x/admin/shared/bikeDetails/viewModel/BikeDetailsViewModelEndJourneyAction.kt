/*
 * Forwards a bike and its journey to the model's endJourney, adding no logic of its own.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.common.model.Journey
import bike.x.admin.shared.common.model.bike.Bike

internal class BikeDetailsViewModelEndJourneyAction(private val model: BikeDetailsViewModel) : (Bike, Journey) -> Unit {
    override fun invoke(bike: Bike, journey: Journey) {
        model.endJourney(bike, journey)
    }
}
