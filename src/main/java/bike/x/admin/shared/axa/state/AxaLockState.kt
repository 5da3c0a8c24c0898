/*
 * Models the connection and lock cycle of an AXA lock as a sealed set of Kaluga states that all
 * share one AxaLockManager, its coroutine context and its ring, chain and button repos. Each state
 * exposes suspend lambdas that build the next state. Several states react in
 * afterOldStateIsRemoved by issuing the matching manager command, so the command runs after the
 * previous state is gone. Retry counts pass from Locked to Unlocking and from Unlocked to Locking,
 * and grow by one on each timeout.
 */
package bike.x.admin.shared.axa.state

import bike.x.admin.shared.axa.state.subStates.button.AxaLockButtonRepo
import bike.x.admin.shared.axa.state.subStates.chain.AxaLockChainRepo
import bike.x.admin.shared.axa.state.subStates.ring.AxaLockRingRepo
import bike.x.admin.shared.axa.utils.AxaLockManager
import com.splendo.kaluga.base.state.HandleAfterOldStateIsRemoved
import com.splendo.kaluga.base.state.KalugaState
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.CoroutineContext

sealed class AxaLockState(private val axaLockManager: AxaLockManager) : KalugaState, CoroutineScope {

    val ringLock: AxaLockRingRepo = axaLockManager.ringLock
    val chainLock: AxaLockChainRepo = axaLockManager.chainLock
    val lockButton: AxaLockButtonRepo = axaLockManager.lockButton

    /**
     * Coroutines launched from any state run in the manager's context rather than in a scope of
     * their own.
     */
    override val coroutineContext: CoroutineContext
        get() = axaLockManager.coroutineContext

    // runs the action on the lock manager only if this state is of type S
    private suspend inline fun <reified S : AxaLockState> applyIf(action: suspend AxaLockManager.() -> Unit) {
        // Callers invoke this on the old state, so the command fires only when the machine came
        // from the expected predecessor; otherwise it is logged and skipped.
        if (this is S) {
            axaLockManager.action()
        } else {
            debug("Unexpected state: $this")
        }
    }

    sealed class Disconnected(manager: AxaLockManager) : AxaLockState(manager) {
        /**
         * Both Disconnected substates can move straight to Connected.Pending.
         */
        val connected: suspend () -> Connected.Pending = AxaLockStateDisconnectedToConnectedTransition(manager)

        class Lost(private val manager: AxaLockManager) : Disconnected(manager), HandleAfterOldStateIsRemoved<AxaLockState> {
            // Connecting's handler calls connect again after this, because Lost is a Disconnected.
            val reconnect: suspend () -> Connecting = { Connecting(manager) }

            override suspend fun afterOldStateIsRemoved(oldState: AxaLockState) {
                debug(TAG, "Device is Lost, reconnecting from $oldState")
                // Runs for any previous state, unlike Connecting, which checks where it came from.
                manager.connect()
            }
        }

        class Idle(manager: AxaLockManager) : Disconnected(manager) {
            val connect: suspend () -> Connecting = AxaLockStateDisconnectedIdleToConnectingTransition(manager)
        }
    }

    class Connecting(manager: AxaLockManager) : AxaLockState(manager),
        HandleAfterOldStateIsRemoved<AxaLockState> {
        val connected: suspend () -> Connected.Pending = AxaLockStateConnectingToConnectedTransition(manager)

        /**
         * Reached from Lost or Idle this connects; from any other state it only logs.
         */
        override suspend fun afterOldStateIsRemoved(oldState: AxaLockState) = oldState.applyIf<Disconnected> {
            this.connect()
        }
    }

    class Disconnecting(manager: AxaLockManager) : AxaLockState(manager),
        HandleAfterOldStateIsRemoved<AxaLockState> {
        val connected: suspend () -> Connected.Pending = AxaLockStateDisconnectingToConnectedTransition(manager)
        val disconnected: suspend () -> Disconnected.Idle = AxaLockStateDisconnectingToDisconnectedTransition(manager)

        /**
         * Disconnects only when leaving a Connected substate.
         */
        override suspend fun afterOldStateIsRemoved(oldState: AxaLockState) = oldState.applyIf<Connected> {
            this.disconnect()
        }
    }

    sealed class Connected(manager: AxaLockManager) : AxaLockState(manager) {

        class Pending(manager: AxaLockManager) : Connected(manager),
            HandleAfterOldStateIsRemoved<AxaLockState> {
            override suspend fun afterOldStateIsRemoved(oldState: AxaLockState) {
                // Setup runs for every predecessor, using the old state's manager.
                oldState.axaLockManager.setUp()
            }
        }

        class Locking(manager: AxaLockManager, private val retries: Int) : Connected(manager),
            HandleAfterOldStateIsRemoved<AxaLockState> {
            val waitingForUser: suspend () -> WaitingForUser = { WaitingForUser(manager) }
            /**
             * A timeout returns to Unlocked with retries + 1, so the next close passes the larger
             * count.
             */
            val lockingTimeout: suspend () -> Unlocked = { Unlocked(manager, retries + 1, false) }

            override suspend fun afterOldStateIsRemoved(oldState: AxaLockState) = oldState.applyIf<Unlocked> {
                // The manager receives the count modulo 3; retries 0, 1, 2, 3 and 4 give 0, 1, 2,
                // 0 and 1.
                close(retries % 3)
            }
        }

        class WaitingForUser(manager: AxaLockManager) : Connected(manager) {
            val userTimeout: suspend () -> Unlocked = AxaLockStateConnectedWaitingForUserToUnlockedTransition(manager)
        }

        class Unlocking(manager: AxaLockManager, private val retries: Int) : Connected(manager),
            HandleAfterOldStateIsRemoved<AxaLockState> {
            /**
             * This mirrors Locking: Locked(0) opens to Unlocking(0), which times out to Locked(1),
             * then opens to Unlocking(1), which calls open(1).
             */
            val unlockingTimeout: suspend () -> Locked = { Locked(manager, retries + 1) }

            override suspend fun afterOldStateIsRemoved(oldState: AxaLockState) = oldState.applyIf<Locked> {
                open(retries % 3)
            }
        }

        class Locked(private val manager: AxaLockManager, retries: Int) : Connected(manager) {
            val open: suspend () -> Unlocking = { Unlocking(manager, retries) }
            suspend fun isChainPluggedIn(): Boolean {
                // first() suspends until the flow emits, then returns that single value.
                return manager.isChainPluggedIn.first()
            }
        }

        /**
         * cancelled is false when this state comes from a Locking timeout.
         */
        class Unlocked(manager: AxaLockManager, retries: Int, val cancelled: Boolean) :
            Connected(manager) {
            /**
             * The retry count is carried over unchanged; only timeouts raise it.
             */
            val close: suspend () -> Locking = { Locking(manager, retries) }
        }

        /**
         * Declared on Connected, so every connected substate can jump to Locked, Unlocked,
         * Disconnecting or Lost.
         */
        val locked: suspend () -> Locked = AxaLockStateConnectedToLockedTransition(manager)
        val unlocked: suspend () -> Unlocked = AxaLockStateConnectedToUnlockedTransition(manager)
        val disconnect: suspend () -> Disconnecting = AxaLockStateConnectedToDisconnectingTransition(manager)
        val lost: suspend () -> Disconnected.Lost = AxaLockStateConnectedToLostTransition(manager)
    }

    private companion object {
        /**
         * Used as the log tag in Lost's reconnect message.
         */
        const val TAG = "AxaLockState"
    }
}
