/*
 * Zero-argument callback that calls BikeDetailsViewModel.navBack each time it is invoked.
 */
package bike.x.admin.shared.bikeDetails.viewModel

internal class BikeDetailsViewModelNavBackAction(private val receiver: BikeDetailsViewModel) : () -> Unit {
    override fun invoke() {
        receiver.navBack()
    }
}
