/*
 * Stateless lock callback that ignores the lock id it receives.
 */
package bike.x.admin.shared.bikeDetails.viewModel

// No-op lock action
internal object BikeDetailsViewModelNoOpLockAction: (String) -> Unit {
    override fun invoke(lockId: String) = Unit
}
