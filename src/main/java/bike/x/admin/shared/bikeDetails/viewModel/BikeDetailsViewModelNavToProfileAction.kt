/*
 * Zero-argument callback that calls BikeDetailsViewModel.navToProfile each time it is invoked.
 */
package bike.x.admin.shared.bikeDetails.viewModel

internal class BikeDetailsViewModelNavToProfileAction(private val receiver: BikeDetailsViewModel) : () -> Unit {
    override fun invoke() {
        receiver.navToProfile()
    }
}
