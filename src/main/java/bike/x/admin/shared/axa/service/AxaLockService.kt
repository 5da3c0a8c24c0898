/*
 * Declares flow helpers that fall back to a given value, and the interface for adding, connecting,
 * locking, unlocking and observing locks by id.
 */
package bike.x.admin.shared.axa.service

import bike.x.admin.shared.axa.state.AxaLockState
import bike.x.admin.shared.common.model.Lock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf

/**
 * Suspends until the flow emits or completes; an empty flow and a null first element both give
 * value.
 */
suspend inline fun <R : T, T> Flow<R>.firstOrDefault(value: T): T {
    return firstOrNull() ?: value
}

/**
 * R : T lets a flow of a subtype widen to T; a null flow becomes a one-item flow of value.
 */
fun <R : T, T> Flow<R>?.orDefault(value: T): Flow<T> = this ?: flowOf(value)
fun <R : T, T> Flow<R>?.orNull(): Flow<R?> = this ?: flowOf(null)

interface AxaLockService {
    fun addLock(lock: Lock)
    fun removeLock(lock: Lock)
    fun start()
    fun stop()
    suspend fun connectBlocking(lockId: String)
    suspend fun unlockBlocking(lockId: String)
    suspend fun lockBlocking(lockId: String): Boolean
    suspend fun lockWithChainBlocking(lockId: String, isPause: Boolean): Boolean
    suspend fun disconnectBlocking(lockId: String)
    fun get(lockId: String): Flow<AxaLockState?>
}
