/*
 * Callback that hands a lock id to BikeDetailsViewModel.unlock when invoked.
 */
package bike.x.admin.shared.bikeDetails.viewModel

internal class BikeDetailsViewModelUnlockAction(private val model: BikeDetailsViewModel) : (String) -> Unit {
    override fun invoke(lockId: String) {
        model.unlock(lockId)
    }
}
