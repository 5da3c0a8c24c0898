/*
 * Callback that calls BikeDetailsViewModel.requestPermission; the lock-state update passes it into
 * LockDetailsState.NoPermission.
 */
package bike.x.admin.shared.bikeDetails.viewModel

internal class BikeDetailsViewModelRequestPermissionAction(private val model: BikeDetailsViewModel) : () -> Unit {
    override fun invoke() {
        model.requestPermission()
    }
}
