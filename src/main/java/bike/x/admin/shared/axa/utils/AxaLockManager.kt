/*
 * Drives an AXA Bluetooth lock through coroutines. It takes the lock-state and lock-control
 * characteristics from the device state flow and feeds the state characteristic into ring, chain
 * and button repositories. When opening or closing, it uses the key repository to write keys.
 * setUp has to run after connecting, because it reads the state, turns on notifications and loads
 * the key that open and close later write. Open and close react to each ring state and restart
 * their work when a new one arrives, ending on a target state or a timeout.
 */
package bike.x.admin.shared.axa.utils

import bike.x.admin.shared.axa.service.AxaLockKeySession
import bike.x.admin.shared.axa.service.AxaLockKeySessionService
import bike.x.admin.shared.axa.state.subStates.button.AxaLockButtonRepo
import bike.x.admin.shared.axa.state.subStates.chain.AxaLockChainRepo
import bike.x.admin.shared.axa.state.subStates.key.AxaLockKeyRepo
import bike.x.admin.shared.axa.state.subStates.ring.AxaLockRingRepo
import bike.x.admin.shared.axa.state.subStates.ring.AxaLockRingState
import bike.x.admin.shared.common.model.Lock
import com.splendo.kaluga.bluetooth.Characteristic
import com.splendo.kaluga.bluetooth.device.DeviceState
import com.splendo.kaluga.logging.debug
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

/**
 * The given context serves as this scope's context and is passed to every repository created here.
 * KoinComponent lets the key session service be looked up.
 */
class AxaLockManager(
    private val deviceStateFlow: Flow<DeviceState>,
    private val lock: Lock,
    override val coroutineContext: CoroutineContext
) : CoroutineScope, KoinComponent {

    /**
     * Thrown by writePassKey and writeEKeyIfNeeded after a timed out write. open and close catch
     * it, together with any other exception, and only log it, so it never leaves them.
     */
    sealed class AxaLockException : Exception() {
        class WriteTimeout : AxaLockException()
    }

    companion object {
        private const val TAG = "AxaLockManager"
        /**
         * How long open waits after handling a ring state before it returns. Because
         * transformLatest restarts on each new state, this wait restarts too.
         */
        const val OPEN_TIMEOUT_MS: Long = 10_000
        /**
         * The same wait for close, which is six seconds longer than the open timeout.
         */
        const val CLOSE_TIMEOUT_MS: Long = 16_000
        /**
         * The retry number at which loadNewEKeyIfNeeded swaps in the next valid key. For example,
         * open(2) loads one, while open(0) or open(1) keep the current key.
         */
        const val EKEY_RETRIES_COUNT = 2
        const val WRITE_TIMEOUT_MS = 5_000L
        const val WAIT_TIMEOUT_MS = 10_000L
    }

    /**
     * Resolved through Koin on first use, so the lookup happens in loadInitialKey rather than when
     * the object is built.
     */
    private val keySession: AxaLockKeySessionService by lazy(
        KoinPlatformTools.defaultLazyMode(),
        AxaLockManagerKeySessionServiceProvider(this, null, null)
    )
    internal val keyStateFlow =
        AxaLockKeyRepo(lock, coroutineContext)
    /**
     * Nulls are dropped and repeats suppressed, so first() suspends until the device exposes the
     * characteristic. Downstream transforms rerun only when the characteristic changes.
     */
    private val lockStateCharacteristic: Flow<Characteristic> =
        lockStateCharacteristic(deviceStateFlow).filterNotNull().distinctUntilChanged()
    private val lockControlCharacteristic: Flow<Characteristic> =
        lockControlCharacteristic(deviceStateFlow).filterNotNull().distinctUntilChanged()
    /**
     * Nulls are filtered upstream, so this returns null only if the flow completes without ever
     * yielding a characteristic.
     */
    internal suspend fun lockControl(): Characteristic? = lockControlCharacteristic.firstOrNull().also {
        if (it == null) debug(TAG, AxaLockManagerLockControlMissingMessage)
    }
    /**
     * Each repository has its own transformLatest, so a new characteristic cancels the transform
     * still running for the previous one.
     */
    val ringLock = AxaLockRingRepo(lockStateCharacteristic.transformLatest(
        AxaLockManagerRingLockTransform()
    ), coroutineContext)
    val chainLock = AxaLockChainRepo(lockStateCharacteristic.transformLatest(AxaLockManagerChainLockTransform()), coroutineContext)
    val lockButton = AxaLockButtonRepo(lockStateCharacteristic.transformLatest(AxaLockManagerLockButtonTransform()), coroutineContext)
    val isChainPluggedIn: Flow<Boolean> = chainLock.mapLatest(AxaLockManagerIsChainPluggedInTransform())

    /**
     * Suspends until the connect transform emits its first value. Each new device state restarts
     * that transform.
     */
    suspend fun connect() {
        deviceStateFlow.transformLatest(
            AxaLockManagerConnectTransform()
        ).first()
    }

    /**
     * An Active session resumes with its stored key and pass key index. Any other session result
     * falls back to the repository's next valid key.
     */
    internal suspend fun loadInitialKey() {
        val uid = lock.uid

        val session = keySession.get(uid)

        if (session !is AxaLockKeySession.Active) {
            debug(TAG, AxaLockManagerNoActiveKeySessionMessage(uid))
            keyStateFlow.loadNextValidKey()
            return
        }
        debug(TAG, AxaLockManagerLoadExistingKeyMessage(uid, session))
        keyStateFlow.loadKey(session.key, session.passKeyIndex)
    }

    /**
     * The state is read before notifications are enabled, and the key is loaded last so open and
     * close have one to write. A null from enableNotification is logged as notifications already
     * being set.
     */
    suspend fun setUp() {
        debug(TAG, AxaLockManagerReadingStateMessage)
        lockStateCharacteristic.first().readValue()
        debug(TAG, AxaLockManagerSettingUpNotificationsMessage)
        lockStateCharacteristic.first().enableNotification()
            ?: debug(TAG, AxaLockManagerNotificationsAlreadySetMessage)
        debug(TAG, AxaLockManagerLoadingInitialKeyMessage)
        loadInitialKey()
        debug(TAG, AxaLockManagerSetUpDoneMessage)
    }

    suspend fun disconnect() {
        deviceStateFlow.transformLatest(
            AxaLockManagerDisconnectTransform()
        ).first()
    }

    /**
     * Returns once the ring reports Open, or OPEN_TIMEOUT_MS after the latest state was handled.
     * On Closed it writes the eKey and then the pass key, and a failure is only logged, so the
     * timeout still decides. Example: Closed arrives, the writes take 2 s and no new state
     * follows, so open returns about 12 s later. On retry 2, a new key is loaded for every state
     * emitted.
     */
    suspend fun open(retries: Int) {
        this.ringLock.transformLatest {
            debug(TAG, AxaLockManagerOpenAttemptMessage(it, retries))
            loadNewEKeyIfNeeded(retries)
            if (it is AxaLockRingState.Closed) {
                debug(TAG, AxaLockManagerOpenStartMessage)
                try {
                    writeEKeyIfNeeded()
                    writePassKey()
                } catch (e: Exception) {
                    debug(TAG, AxaLockManagerOpenFailedMessage)
                }
            }
            else if(it is AxaLockRingState.Open) {
                debug(TAG, AxaLockManagerOpenUnlockedMessage)
                // Emitting completes first(), which cancels this block before the delay below
                // runs.
                this@transformLatest.emit(Unit)
            }
            else {
                debug(TAG, AxaLockManagerOpenWaitingMessage)
            }
            delay(OPEN_TIMEOUT_MS)
            debug(TAG, AxaLockManagerOpenTimedOutMessage)
            this@transformLatest.emit(Unit)
        }.first()
    }

    /**
     * Writes keys only for Open.Secured. Open.Unsecured returns at once and leaves the closing to
     * the user, and Closed returns as already locked. Otherwise close gives up CLOSE_TIMEOUT_MS
     * after the last handled state.
     */
    suspend fun close(retries: Int) {
        this.ringLock.transformLatest {
            debug(TAG, AxaLockManagerCloseAttemptMessage(it, retries))
            loadNewEKeyIfNeeded(retries)
            if (it is AxaLockRingState.Open.Secured) {
                debug(TAG, AxaLockManagerCloseStartMessage)
                try {
                    writeEKeyIfNeeded()
                    writePassKey()
                } catch (e: Exception) {
                    debug(TAG, AxaLockManagerCloseFailedMessage)
                }
            }
            else if (it is AxaLockRingState.Open.Unsecured) {
                debug(TAG, AxaLockManagerCloseWaitingForUserMessage)
                this@transformLatest.emit(Unit)
            }
            else if(it is AxaLockRingState.Closed) {
                debug(TAG, AxaLockManagerCloseLockedMessage)
                this@transformLatest.emit(Unit)
            }
            else {
                debug(TAG, AxaLockManagerCloseWaitingMessage)
            }
            delay(CLOSE_TIMEOUT_MS)
            debug(TAG, AxaLockManagerCloseTimedOutMessage)
            this@transformLatest.emit(Unit)
        }.first()
    }

    /**
     * Loads the next valid key when this is the retry attempt given by [EKEY_RETRIES_COUNT].
     */
    private suspend fun loadNewEKeyIfNeeded(retry: Int) {
        if (retry == EKEY_RETRIES_COUNT) {
            debug(TAG, AxaLockManagerRequestNewKeyMessage)
            keyStateFlow.loadNextValidKey()
        }
    }

    /**
     * The predicate decides when the pass key flow stops, and the collector writes each non-null
     * pass key; both update the shared references. A recorded success wins. Without one, any
     * timeout throws WriteTimeout, and with neither the keys ran out, which is only logged.
     */
    @Throws(AxaLockException.WriteTimeout::class)
    private suspend fun writePassKey() {
        debug(TAG, AxaLockManagerWritePassKeyStartMessage)
        // shared with the predicate and the collector, which record the outcome of the write
        val writePassKey = AtomicReference<Boolean?>(false)
        val timeoutErrorCount = AtomicReference<Int?>(0)
        keyStateFlow.passKeyFlow.takeWhile(
            AxaLockManagerWritePassKeyPredicate(writePassKey, timeoutErrorCount)
        ).filterNotNull().collect(
            AxaLockManagerWritePassKeyCollector(this, writePassKey, timeoutErrorCount)
        )
        when {
            writePassKey.get() == true -> debug(TAG, AxaLockManagerWritePassKeyDoneMessage)
            (timeoutErrorCount.get() ?: 0) > 0 -> {
                debug(TAG, AxaLockManagerWritePassKeyFailedMessage)
                throw AxaLockException.WriteTimeout()
            }
            else -> debug(TAG, AxaLockManagerOutOfPassKeysMessage)
        }
    }

    /**
     * Writes eKey chunks until the predicate stops the flow. After collection, a single timed out
     * chunk is enough to throw WriteTimeout; otherwise the write is logged as done. open and close
     * call this before writePassKey.
     */
    @Throws(AxaLockException.WriteTimeout::class)
    private suspend fun writeEKeyIfNeeded() {
        debug(TAG, AxaLockManagerWriteEKeyStartMessage)
        // shared with the predicate and the collector, which count timed out writes
        val timeoutErrorCount = AtomicReference<Int?>(0)
        keyStateFlow.eKeyChunkFlow.takeWhile(
            AxaLockManagerWriteEKeyPredicate(timeoutErrorCount)
        ).filterNotNull().collect(
            AxaLockManagerWriteEKeyCollector(this, timeoutErrorCount)
        )

        if ((timeoutErrorCount.get() ?: 0) > 0) {
            debug(TAG, AxaLockManagerWriteEKeyFailedMessage)
            throw AxaLockException.WriteTimeout()
        } else {
            debug(TAG, AxaLockManagerWriteEKeyDoneMessage)
        }
    }
}
