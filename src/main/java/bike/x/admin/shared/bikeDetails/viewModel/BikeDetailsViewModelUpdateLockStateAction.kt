/*
 * Combines a lock, its AXA state, the permission and Bluetooth flags and journey status into one
 * LockDetailsState, then publishes it on the view model's _lockState. Each call replaces the
 * previous state, and nothing is kept between calls.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.axa.state.AxaLockState
import bike.x.admin.shared.bikeDetails.state.LockDetailsState
import bike.x.admin.shared.common.model.Lock

internal class BikeDetailsViewModelUpdateLockStateAction(
    private val viewModel: BikeDetailsViewModel
) : suspend (Lock, AxaLockState?, Boolean, Boolean, Boolean) -> Unit {
    override suspend fun invoke(
        lock: Lock,
        lockState: AxaLockState?,
        permissionsGranted: Boolean,
        isBluetoothEnabled: Boolean,
        isOnJourney: Boolean,
    ) {
        // The checks run in order, so a missing permission outranks disabled Bluetooth: for
        // example, permissions false and Bluetooth false give NoPermission. Blocking applies only
        // when on a journey and the lock is Connected.Locked.
        val state = when {
            !permissionsGranted -> LockDetailsState.NoPermission(lock, BikeDetailsViewModelRequestPermissionAction(viewModel))
            !isBluetoothEnabled -> LockDetailsState.BluetoothDisabled(lock)
            (isOnJourney && lockState is AxaLockState.Connected.Locked) ->
                LockDetailsState.LockActionBlocked("You can not unlock the bike while on a journey")
            else -> {
                // Locked offers unlock and Unlocked offers lock; a null state, or any other state,
                // gets the no-op action.
                val actionEvent = when (lockState) {
                    is AxaLockState.Connected.Locked -> BikeDetailsViewModelUnlockAction(viewModel)
                    is AxaLockState.Connected.Unlocked -> BikeDetailsViewModelLockAction(viewModel)
                    else -> BikeDetailsViewModelNoOpLockAction
                }
                LockDetailsState.LockFound(
                    lock,
                    viewModel.toStatusText(lockState),
                    viewModel.toActionText(lockState),
                    actionEvent
                )
            }
        }
        viewModel._lockState.value = state
    }
}
