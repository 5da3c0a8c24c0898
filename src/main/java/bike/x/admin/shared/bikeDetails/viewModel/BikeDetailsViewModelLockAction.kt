/*
 * Callback that hands a lock id to BikeDetailsViewModel.lock when invoked.
 */
package bike.x.admin.shared.bikeDetails.viewModel

internal class BikeDetailsViewModelLockAction(private val model: BikeDetailsViewModel) : (String) -> Unit {
    override fun invoke(lockId: String) {
        model.lock(lockId)
    }
}
