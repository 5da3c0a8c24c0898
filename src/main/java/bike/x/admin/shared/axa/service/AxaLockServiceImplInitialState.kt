package bike.x.admin.shared.axa.service

import bike.x.admin.shared.axa.state.AxaLockServiceState
import com.splendo.kaluga.base.state.HotStateFlowRepo

/**
 * Creates an empty [AxaLockServiceState] to start the service with.
 */
internal object AxaLockServiceImplInitialState : (HotStateFlowRepo<AxaLockServiceState>) -> AxaLockServiceState {
    /**
     * The repo argument is unused, so every start begins in Empty.
     */
    override fun invoke(repo: HotStateFlowRepo<AxaLockServiceState>): AxaLockServiceState = AxaLockServiceState.Empty
}
