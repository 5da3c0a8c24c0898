package bike.x.admin.shared.bikeDetails.viewModel

internal class BikeDetailsViewModelObserveLockClosure1x2x1(private val model: BikeDetailsViewModel) : () -> Unit {
    override fun invoke() {
        model.requestPermission()
    }
}
