/*
 * Keeps a state machine for one AXA lock and drives it from the Bluetooth device flow. The initial
 * state wraps a manager fed with the latest device's state stream. An init coroutine follows each
 * device's lock state through a collector that shares a job holder. Ring and chain sub-states come
 * from the repo's own states and are combined, and the public calls launch guarded transitions.
 */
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
    /**
     * transformLatest drops the previous device's state stream as soon as a new device is emitted,
     * so the manager only ever sees the current device.
     */
    AxaLockState.Disconnected.Idle(AxaLockManager(deviceFlow.transformLatest { emitAll(it.state) }, lock, coroutineContext))
}) {

    // This is built from the repo's own state flow. distinctUntilChanged keeps repeated equal ring
    // states from firing the combine below again.
    private val ringLockState: Flow<AxaLockRingState> =
        transformLatest(AxaLockRepoRingLockTransform()).distinctUntilChanged()

    private val chainLockState: Flow<AxaLockChainState> =
        transformLatest(AxaLockRepoChainLockTransform()).distinctUntilChanged()

    // Collection starts at once and the value reads "" until the first name arrives.
    internal val deviceName: StateFlow<String> = deviceFlow
        .transformLatest(AxaLockRepoDeviceNameTransform())
        .stateIn(
            this,
            SharingStarted.Eagerly,
            "",
        )

    init {
        // Follows the lock state of the current device and reacts to every change.
        launch(coroutineContext) {
            // The collector gets this holder, so the current observation job lives in one place.
            val observationJob = AtomicReference<Job?>(null)
            deviceFlow
                .transformLatest(AxaLockRepoDeviceStateTransform())
                .collect(AxaLockRepoDeviceStateCollector(this@AxaLockRepo, observationJob))
        }
    }

    // A null or cancelled job counts as not running. A job that completed without being cancelled
    // returns false.
    internal fun Job?.isNotRunning(): Boolean = this?.isCancelled == true || this == null

    internal fun observeRingLockAndChain(): Job = launch(coroutineContext) {
        debug("LockState", AxaLockRepoStartCollectingMessage)
        // combine only calls the action once both flows have emitted. After that it calls it on
        // each new ring or chain value.
        combine(
            ringLockState,
            chainLockState,
            AxaLockRepoRingAndChainChangedAction(this@AxaLockRepo),
        ).collect()
    }

    /**
     * Connects the AXA lock with the state machine.
     */
    fun connect(): Job = launchTakeAndChangeState(
        coroutineContext,
        AxaLockState.Disconnected.Idle::class,
        AxaLockRepoConnectTransition(),
    )

    /**
     * Disconnects the AXA lock with the state machine.
     */
    fun disconnect(): Job = launchTakeAndChangeState(
        coroutineContext,
        AxaLockState.Connected::class,
        AxaLockRepoDisconnectTransition(),
    )

    /**
     * Locks the AXA lock.
     * @note It requires **10 seconds** to confirm the lock
     */
    fun lock(): Job = launch(coroutineContext) {
        debug("AxaLock", AxaLockRepoStartLockingMessage)
        takeAndChangeState(AxaLockRepoLockTransition())
        // The wait is 10000 ms, the 10 seconds noted above.
        delay(10000L)
        debug("AxaLock", AxaLockRepoLockingTimeoutMessage)
        // The guard makes this a no-op unless the state is still Locking, so a confirmed lock is
        // not overwritten.
        takeAndChangeState(AxaLockState.Connected.Locking::class, AxaLockRepoLockingTimeoutTransition())
    }

    /**
     * Unlocks the AXA lock.
     * @note It requires **10 seconds** to confirm the unlock
     */
    fun unlock(): Job = launch(coroutineContext) {
        debug("AxaLock", AxaLockRepoStartUnlockingMessage)
        takeAndChangeState(AxaLockRepoUnlockTransition())
        delay(10000L)
        debug("AxaLock", AxaLockRepoUnlockingTimeoutMessage)
        // As with locking, the timeout only applies while the state is still Unlocking.
        takeAndChangeState(AxaLockState.Connected.Unlocking::class, AxaLockRepoUnlockingTimeoutTransition())
    }

    /**
     * Resets the AXA lock.
     */
    fun reset(): Job = launchTakeAndChangeState(
        coroutineContext,
        AxaLockState.Connected.Unlocked::class,
        AxaLockRepoResetTransition(),
    )

    // The transition only runs from the Lost state.
    fun reconnect(): Job = launchTakeAndChangeState(
        coroutineContext,
        AxaLockState.Disconnected.Lost::class,
        AxaLockRepoReconnectTransition(),
    )

    override fun toString(): String {
        return super.toString() + " (deviceId: $deviceId)"
    }
}
