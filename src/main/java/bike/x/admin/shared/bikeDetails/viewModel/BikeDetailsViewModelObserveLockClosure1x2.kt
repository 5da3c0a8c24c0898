package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.axa.state.AxaLockState
import bike.x.admin.shared.bikeDetails.state.LockDetailsState
import bike.x.admin.shared.common.model.Lock

internal class BikeDetailsViewModelObserveLockClosure1x2(
    private val viewModel: BikeDetailsViewModel
) : suspend (Lock, AxaLockState?, Boolean, Boolean, Boolean) -> Unit {
    override suspend fun invoke(
        lock: Lock,
        lockState: AxaLockState?,
        permissionsGranted: Boolean,
        isBluetoothEnabled: Boolean,
        isOnJourney: Boolean,
    ) {
        val state = when {
            !permissionsGranted -> LockDetailsState.NoPermission(lock, BikeDetailsViewModelObserveLockClosure1x2x1(viewModel))
            !isBluetoothEnabled -> LockDetailsState.BluetoothDisabled(lock)
            (isOnJourney && lockState is AxaLockState.Connected.Locked) ->
                LockDetailsState.LockActionBlocked("You can not unlock the bike while on a journey")
            else -> {
                val actionEvent = when (lockState) {
                    is AxaLockState.Connected.Locked -> BikeDetailsViewModelObserveLockClosure1x2x2(viewModel)
                    is AxaLockState.Connected.Unlocked -> BikeDetailsViewModelObserveLockClosure1x2x3(viewModel)
                    else -> BikeDetailsViewModelObserveLockLockActionClosure1x2x1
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
