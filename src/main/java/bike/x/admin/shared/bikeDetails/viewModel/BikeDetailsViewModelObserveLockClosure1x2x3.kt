package bike.x.admin.shared.bikeDetails.viewModel

internal class BikeDetailsViewModelObserveLockClosure1x2x3(private val model: BikeDetailsViewModel) : (String) -> Unit {
    override fun invoke(lockId: String) {
        model.lock(lockId)
    }
}
