/*
 * Matches a caller-maintained list of locks against Bluetooth devices found while scanning, and
 * drives each matched lock through connect, unlock, lock and disconnect. Scan results become pairs
 * of device identifier and name, which are combined with the lock list. Each lock whose uid equals
 * a device name, ignoring case, becomes a DeviceStateWithLock, and the resulting list goes to a
 * collector that is given this service. Per-lock repos are read back from this repo's state, and
 * the blocking methods issue one command per observed lock state until a target state appears.
 * Calling stop cancels the scope and ends that collection.
 */
package bike.x.admin.shared.axa.service

import bike.x.admin.shared.axa.state.AxaLockRepo
import bike.x.admin.shared.axa.state.AxaLockServiceState
import bike.x.admin.shared.axa.state.AxaLockState
import bike.x.admin.shared.axa.utils.AxaLockConstants
import bike.x.admin.shared.common.model.Lock
import com.splendo.kaluga.base.state.HotStateFlowRepo
import com.splendo.kaluga.bluetooth.BluetoothService
import com.splendo.kaluga.bluetooth.get
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AxaLockServiceImpl : AxaLockService, HotStateFlowRepo<AxaLockServiceState>(initialState = { AxaLockServiceImplInitialState(it) }), KoinComponent {

    private companion object {
        const val TAG = "AxaLockService"
    }

    private val bluetooth: BluetoothService by inject()
    private val job = Job()
    // Every coroutine launched here shares this job, so cancelling the scope in stop also ends the
    // foundDevices collection started in init.
    private val coroutineScope = CoroutineScope(job + Dispatchers.Main)
    private val locks = MutableStateFlow<List<Lock>>(emptyList())
    // Drops repeated equal lists, so an unchanged scan does not rebuild every DeviceStateWithLock.
    private val lockIdentifierToAxaLockId = bluetooth.devices().mapLatest(AxaLockServiceImplAxaLockIdsTransform()).distinctUntilChanged { old, new -> old == new }
    private val foundDevices = lockIdentifierToAxaLockId.combine(locks){identifierList, locks ->
        val identifiers = identifierList.map { it.second?.lowercase() }
        debug(TAG, "Found BT devices in range: $identifiers")
        locks.map { lock ->
            debug(TAG, "Searching for lock: $locks")
            // For example, a lock with uid "AB12" matches a device reported with the name "ab12".
            if (identifiers.contains(lock.uid.lowercase())) {
                debug(TAG, "Creating Device State from: $lock")
                DeviceStateWithLock(
                    lock.uid,
                    bluetooth.devices().get(identifierList.firstByName(lock.uid)).mapNotNull { it },
                    lock
                )
            } else {
                debug(TAG, "Lock not found on reported devices")
                null
            }
        }.filterNotNull()
    }

    init {
        coroutineScope.launch {
            foundDevices.collect(AxaLockServiceImplFoundDevicesCollector(this@AxaLockServiceImpl))
        }
        // Scanning starts at construction, so devices begin flowing before any caller calls start.
        start()
    }

    // Case-insensitive lookup of the device identifier by its reported name
    private fun List<Pair<String, String?>>.firstByName(value: String?): String =
        first { it.second?.lowercase() == value?.lowercase() }.first

    override fun addLock(lock: Lock) {
        // Duplicates are judged by Lock equality, and a repeated add changes nothing.
        if (locks.value.contains(lock).not()) {
            locks.value = locks.value + lock
            debug(TAG) { "Added lock: $lock" }
        }
    }

    override fun removeLock(lock: Lock) {
        // Removing a lock that is not present leaves the list unchanged but still logs.
        locks.value = locks.value - lock
        debug(TAG) { "Removed lock: $lock" }
    }

    // The repo is taken from this repo's own state, and firstOrNull reads the current one; when it
    // is null, the command helpers below do nothing.
    private fun getLockRepo(lockId: String): Flow<AxaLockRepo?> = mapLatest(AxaLockServiceImplLockRepoTransform(lockId))
    private suspend fun connect(lockId: String) = getLockRepo(lockId).firstOrNull()?.connect()
    private suspend fun open(lockId: String) = getLockRepo(lockId).firstOrNull()?.unlock()
    private suspend fun close(lockId: String) = getLockRepo(lockId).firstOrNull()?.lock()
    private suspend fun disconnect(lockId: String) = getLockRepo(lockId).firstOrNull()?.disconnect()

    override fun start() {
        debug(TAG) { "Started AxaLockService" }
        bluetooth.startScanning(setOf(AxaLockConstants.UUID.SERVICE, AxaLockConstants.UUID.FIRMWARE))
    }
    override fun stop() {
        debug(TAG) { "Stopped AxaLockService" }
        bluetooth.stopScanning()
        coroutineScope.cancel()
    }

    override suspend fun connectBlocking(lockId: String) {
        get(lockId).transformLatest {
            when (it) {
                is AxaLockState.Disconnected -> {
                    debug(TAG, "Connect from $it")
                    connect(lockId)
                }
                is AxaLockState.Connected.Unlocked, is AxaLockState.Connected.Locked -> emit(Unit)
                else -> debug(TAG) { "Can't connect $lockId to $it" }
            }
        }.first()
    }

    override suspend fun unlockBlocking(lockId: String) {
        get(lockId).transformLatest {
            when (it) {
                is AxaLockState.Disconnected -> {
                    debug(TAG, "Connect from unlockBlocking")
                    connect(lockId)
                }
                is AxaLockState.Connected.Locked -> open(lockId)
                is AxaLockState.Connected.Unlocked -> emit(Unit)
                else -> debug(TAG) { "Can't unlock $lockId to $it" }
            }
        }.first()
    }

    override suspend fun lockBlocking(lockId: String): Boolean {
        // An Unlocked state marked cancelled ends with false, and Locked ends with true; every
        // other state only triggers a command or a log.
        val result = get(lockId).transformLatest {
            when (it) {
                is AxaLockState.Disconnected -> {
                    debug(TAG, "Connect from lockBlocking")
                    connect(lockId)
                }
                is AxaLockState.Connected.Unlocked -> if(it.cancelled) {
                    emit(false)
                } else {
                    close(lockId)
                }
                is AxaLockState.Connected.Locked -> emit(true)
                else -> debug(TAG) { "Can't lock $lockId to $it" }
            }
        }.first()
        // The repo is reset after the outcome, whichever value it has.
        getLockRepo(lockId).firstOrNull()?.reset()
        return result
    }

    override suspend fun lockWithChainBlocking(lockId: String, isPause: Boolean): Boolean {
        val result = get(lockId).transformLatest {
            when (it) {
                is AxaLockState.Disconnected -> {
                    debug(TAG, "Connect from lockWithChainBlocking")
                    connect(lockId)
                }
                is AxaLockState.Connected.Unlocked -> if(it.cancelled) {
                    emit(false)
                } else {
                    close(lockId)
                }
                is AxaLockState.Connected.Locked -> {
                    // Outside a pause, a Locked state without the chain plugged in emits nothing,
                    // so the wait continues until a later state meets the condition.
                    if (isPause || it.isChainPluggedIn()) {
                        emit(true)
                    }
                }
                else -> debug(TAG) { "Can't lock $lockId to $it" }
            }
        }.first()
        getLockRepo(lockId).firstOrNull()?.reset()
        return result
    }

    override suspend fun disconnectBlocking(lockId: String) {
        get(lockId).transformLatest {
            when (it) {
                is AxaLockState.Connected -> disconnect(lockId)
                is AxaLockState.Disconnected -> emit(Unit)
                else -> debug(TAG) { "Can't disconnect $lockId to $it" }
            }
        }.first()
    }

    // Each state the repo reports is mapped to a lock state, and a newer repo replaces the older
    // one's stream.
    override fun get(lockId: String): Flow<AxaLockState?> = getLockRepo(lockId).transformLatest(AxaLockServiceImplLockStateTransform())

}
