package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.state.subStates.chain.AxaLockChainState
import bike.x.admin.shared.axa.state.subStates.ring.AxaLockRingState
import bike.x.admin.shared.axa.utils.AxaLockManager
import bike.x.admin.shared.common.model.Lock
import com.splendo.kaluga.base.state.HotStateFlowRepo
import com.splendo.kaluga.bluetooth.device.Device
import com.splendo.kaluga.logging.debug
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class AxaLockRepo constructor(
    val deviceId: String,
    private val deviceFlow: Flow<Device>,
    private val lock: Lock,
    override val coroutineContext: CoroutineContext = Dispatchers.Main.immediate,
) : HotStateFlowRepo<AxaLockState>(coroutineContext, {
    AxaLockState.Disconnected.Idle(AxaLockManager(deviceFlow.transformLatest { emitAll(it.state) }, lock, coroutineContext))
}) {

    private val ringLockState: Flow<AxaLockRingState> =
        transformLatest(AxaLockRepoSpecialInlinedFlatMapLatestClosure()).distinctUntilChanged()

    private val chainLockState: Flow<AxaLockChainState> =
        transformLatest(AxaLockRepoSpecialInlinedFlatMapLatestClosure2()).distinctUntilChanged()

    internal val deviceName: StateFlow<String> = deviceFlow
        .transformLatest(AxaLockRepoSpecialInlinedFlatMapLatestClosure3())
        .stateIn(
            this,
            SharingStarted.Eagerly,
            "",
        )

    init {
        // Follows the lock state of the current device and reacts to every change.
        launch(coroutineContext) {
            val observationJob = AtomicReference<Job?>(null)
            deviceFlow
                .transformLatest(AxaLockRepoInvokeSuspendInlinedFlatMapLatestClosure2x1())
                .collect(AxaLockRepoClosure2x2(this@AxaLockRepo, observationJob))
        }
    }

    internal fun Job?.isNotRunning(): Boolean = this?.isCancelled == true || this == null

    internal fun observeRingLockAndChain(): Job = launch(coroutineContext) {
        debug("LockState", AxaLockRepoObserveRingLockAndChainClosure1x1)
        combine(
            ringLockState,
            chainLockState,
            AxaLockRepoObserveRingLockAndChainClosure1x2(this@AxaLockRepo),
        ).collect()
    }

    /**
     * Connects the AXA lock with the state machine.
     */
    fun connect(): Job = launchTakeAndChangeState(
        coroutineContext,
        AxaLockState.Disconnected.Idle::class,
        AxaLockRepoConnectClosure(),
    )

    /**
     * Disconnects the AXA lock with the state machine.
     */
    fun disconnect(): Job = launchTakeAndChangeState(
        coroutineContext,
        AxaLockState.Connected::class,
        AxaLockRepoDisconnectClosure(),
    )

    /**
     * Locks the AXA lock.
     * @note It requires **10 seconds** to confirm the lock
     */
    fun lock(): Job = launch(coroutineContext) {
        debug("AxaLock", AxaLockRepoLockClosure1x1)
        takeAndChangeState(AxaLockRepoLockClosure1x2())
        delay(10000L)
        debug("AxaLock", AxaLockRepoLockClosure1x3)
        takeAndChangeState(AxaLockState.Connected.Locking::class, AxaLockRepoLockClosure1x4())
    }

    /**
     * Unlocks the AXA lock.
     * @note It requires **10 seconds** to confirm the unlock
     */
    fun unlock(): Job = launch(coroutineContext) {
        debug("AxaLock", AxaLockRepoUnlockClosure1x1)
        takeAndChangeState(AxaLockRepoUnlockClosure1x2())
        delay(10000L)
        debug("AxaLock", AxaLockRepoUnlockClosure1x3)
        takeAndChangeState(AxaLockState.Connected.Unlocking::class, AxaLockRepoUnlockClosure1x4())
    }

    /**
     * Resets the AXA lock.
     */
    fun reset(): Job = launchTakeAndChangeState(
        coroutineContext,
        AxaLockState.Connected.Unlocked::class,
        AxaLockRepoResetClosure(),
    )

    fun reconnect(): Job = launchTakeAndChangeState(
        coroutineContext,
        AxaLockState.Disconnected.Lost::class,
        AxaLockRepoReconnectClosure(),
    )

    override fun toString(): String {
        return super.toString() + " (deviceId: $deviceId)"
    }
}
