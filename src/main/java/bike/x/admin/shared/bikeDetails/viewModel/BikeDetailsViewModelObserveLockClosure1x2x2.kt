package bike.x.admin.shared.bikeDetails.viewModel

internal class BikeDetailsViewModelObserveLockClosure1x2x2(private val model: BikeDetailsViewModel) : (String) -> Unit {
    override fun invoke(lockId: String) {
        model.unlock(lockId)
    }
}
