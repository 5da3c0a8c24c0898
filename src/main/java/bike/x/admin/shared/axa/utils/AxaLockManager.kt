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

class AxaLockManager(
    private val deviceStateFlow: Flow<DeviceState>,
    private val lock: Lock,
    override val coroutineContext: CoroutineContext
) : CoroutineScope, KoinComponent {

    sealed class AxaLockException : Exception() {
        class WriteTimeout : AxaLockException()
    }

    companion object {
        private const val TAG = "AxaLockManager"
        const val OPEN_TIMEOUT_MS: Long = 10_000
        const val CLOSE_TIMEOUT_MS: Long = 16_000
        const val EKEY_RETRIES_COUNT = 2
        const val WRITE_TIMEOUT_MS = 5_000L
        const val WAIT_TIMEOUT_MS = 10_000L
    }

    private val keySession: AxaLockKeySessionService by lazy(
        KoinPlatformTools.defaultLazyMode(),
        AxaLockManagerSpecialInlinedInjectDefaultClosure(this, null, null)
    )
    internal val keyStateFlow =
        AxaLockKeyRepo(lock, coroutineContext)
    private val lockStateCharacteristic: Flow<Characteristic> =
        lockStateCharacteristic(deviceStateFlow).filterNotNull().distinctUntilChanged()
    private val lockControlCharacteristic: Flow<Characteristic> =
        lockControlCharacteristic(deviceStateFlow).filterNotNull().distinctUntilChanged()
    internal suspend fun lockControl(): Characteristic? = lockControlCharacteristic.firstOrNull().also {
        if (it == null) debug(TAG, AxaLockManagerLockControlClosure2x1)
    }
    val ringLock = AxaLockRingRepo(lockStateCharacteristic.transformLatest(
        AxaLockManagerSpecialInlinedFlatMapLatestClosure()
    ), coroutineContext)
    val chainLock = AxaLockChainRepo(lockStateCharacteristic.transformLatest(AxaLockManagerSpecialInlinedFlatMapLatestClosure2()), coroutineContext)
    val lockButton = AxaLockButtonRepo(lockStateCharacteristic.transformLatest(AxaLockManagerSpecialInlinedFlatMapLatestClosure3()), coroutineContext)
    val isChainPluggedIn: Flow<Boolean> = chainLock.mapLatest(AxaLockManagerIsChainPluggedInClosure())

    suspend fun connect() {
        deviceStateFlow.transformLatest(
            AxaLockManagerConnectClosure2()
        ).first()
    }

    internal suspend fun loadInitialKey() {
        val uid = lock.uid

        val session = keySession.get(uid)

        if (session !is AxaLockKeySession.Active) {
            debug(TAG, AxaLockManagerLoadInitialKeySessionClosure(uid))
            keyStateFlow.loadNextValidKey()
            return
        }
        debug(TAG, AxaLockManagerLoadInitialKeyClosure2(uid, session))
        keyStateFlow.loadKey(session.key, session.passKeyIndex)
    }

    suspend fun setUp() {
        debug(TAG, AxaLockManagerSetUpClosure2)
        lockStateCharacteristic.first().readValue()
        debug(TAG, AxaLockManagerSetUpClosure3)
        lockStateCharacteristic.first().enableNotification()
            ?: debug(TAG, AxaLockManagerSetUpClosure4)
        debug(TAG, AxaLockManagerSetUpClosure5)
        loadInitialKey()
        debug(TAG, AxaLockManagerSetUpClosure6)
    }

    suspend fun disconnect() {
        deviceStateFlow.transformLatest(
            AxaLockManagerDisconnectClosure2()
        ).first()
    }

    suspend fun open(retries: Int) {
        this.ringLock.transformLatest {
            debug(TAG, AxaLockManagerOpenClosure2x1(it, retries))
            loadNewEKeyIfNeeded(retries)
            if (it is AxaLockRingState.Closed) {
                debug(TAG, AxaLockManagerOpenClosure2x2)
                try {
                    writeEKeyIfNeeded()
                    writePassKey()
                } catch (e: Exception) {
                    debug(TAG, AxaLockManagerOpenClosure2x3)
                }
            }
            else if(it is AxaLockRingState.Open) {
                debug(TAG, AxaLockManagerOpenClosure2x4)
                this@transformLatest.emit(Unit)
            }
            else {
                debug(TAG, AxaLockManagerOpenClosure2x5)
            }
            delay(OPEN_TIMEOUT_MS)
            debug(TAG, AxaLockManagerOpenClosure2x6)
            this@transformLatest.emit(Unit)
        }.first()
    }

    suspend fun close(retries: Int) {
        this.ringLock.transformLatest {
            debug(TAG, AxaLockManagerCloseClosure2x1(it, retries))
            loadNewEKeyIfNeeded(retries)
            if (it is AxaLockRingState.Open.Secured) {
                debug(TAG, AxaLockManagerCloseClosure2x2)
                try {
                    writeEKeyIfNeeded()
                    writePassKey()
                } catch (e: Exception) {
                    debug(TAG, AxaLockManagerCloseClosure2x3)
                }
            }
            else if (it is AxaLockRingState.Open.Unsecured) {
                debug(TAG, AxaLockManagerCloseClosure2x4)
                this@transformLatest.emit(Unit)
            }
            else if(it is AxaLockRingState.Closed) {
                debug(TAG, AxaLockManagerCloseClosure2x5)
                this@transformLatest.emit(Unit)
            }
            else {
                debug(TAG, AxaLockManagerCloseClosure2x6)
            }
            delay(CLOSE_TIMEOUT_MS)
            debug(TAG, AxaLockManagerCloseClosure2x7)
            this@transformLatest.emit(Unit)
        }.first()
    }

    /**
     * Loads the next valid key when this is the retry attempt given by [EKEY_RETRIES_COUNT].
     */
    private suspend fun loadNewEKeyIfNeeded(retry: Int) {
        if (retry == EKEY_RETRIES_COUNT) {
            debug(TAG, AxaLockManagerLoadNewEKeyIfNeededClosure2)
            keyStateFlow.loadNextValidKey()
        }
    }

    @Throws(AxaLockException.WriteTimeout::class)
    private suspend fun writePassKey() {
        debug(TAG, AxaLockManagerWritePassKeyClosure2)
        // shared with the predicate and the collector, which record the outcome of the write
        val writePassKey = AtomicReference<Boolean?>(false)
        val timeoutErrorCount = AtomicReference<Int?>(0)
        keyStateFlow.passKeyFlow.takeWhile(
            AxaLockManagerWritePassKeyClosure3(writePassKey, timeoutErrorCount)
        ).filterNotNull().collect(
            AxaLockManagerWritePassKeyClosure4(this, writePassKey, timeoutErrorCount)
        )
        when {
            writePassKey.get() == true -> debug(TAG, AxaLockManagerWritePassKeyClosure5)
            (timeoutErrorCount.get() ?: 0) > 0 -> {
                debug(TAG, AxaLockManagerWritePassKeyClosure6)
                throw AxaLockException.WriteTimeout()
            }
            else -> debug(TAG, AxaLockManagerWritePassKeyClosure7)
        }
    }

    @Throws(AxaLockException.WriteTimeout::class)
    private suspend fun writeEKeyIfNeeded() {
        debug(TAG, AxaLockManagerWriteEKeyIfNeededClosure2)
        // shared with the predicate and the collector, which count timed out writes
        val timeoutErrorCount = AtomicReference<Int?>(0)
        keyStateFlow.eKeyChunkFlow.takeWhile(
            AxaLockManagerWriteEKeyIfNeededClosure3(timeoutErrorCount)
        ).filterNotNull().collect(
            AxaLockManagerWriteEKeyIfNeededClosure4(this, timeoutErrorCount)
        )

        if ((timeoutErrorCount.get() ?: 0) > 0) {
            debug(TAG, AxaLockManagerWriteEKeyIfNeededClosure5)
            throw AxaLockException.WriteTimeout()
        } else {
            debug(TAG, AxaLockManagerWriteEKeyIfNeededClosure6)
        }
    }
}
