package bike.x.admin.shared.bikeDetails.viewModel

// No-op lock action
internal object BikeDetailsViewModelObserveLockLockActionClosure1x2x1: (String) -> Unit {
    override fun invoke(lockId: String) = Unit
}
