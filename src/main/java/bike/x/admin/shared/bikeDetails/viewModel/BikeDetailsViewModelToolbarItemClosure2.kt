package bike.x.admin.shared.bikeDetails.viewModel

internal class BikeDetailsViewModelToolbarItemClosure2(private val receiver: BikeDetailsViewModel) : () -> Unit {
    override fun invoke() {
        receiver.navToProfile()
    }
}
