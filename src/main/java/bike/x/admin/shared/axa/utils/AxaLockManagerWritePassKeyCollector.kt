/*
 * Writes each passkey received from a flow to the lock control characteristic. It reports back
 * through a success flag and a failure counter held in AtomicReference objects supplied by the
 * caller. On success, the key is consumed from the key state flow and the flag becomes true. On
 * failure, the key state flow is asked to retry.
 */
package bike.x.admin.shared.axa.utils

import com.splendo.kaluga.base.utils.toHexString
import com.splendo.kaluga.logging.debug

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.FlowCollector

internal class AxaLockManagerWritePassKeyCollector(
    private val manager: AxaLockManager,
    private val success: AtomicReference<Boolean?>,
    private val retries: AtomicReference<Int?>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        val passKey = value

        debug("AxaLockManager") { "Using PassKey $passKey" }
        try {
            val passKeyBytes = passKey.asByteArray()
            // A write slower than WRITE_TIMEOUT_MS throws and lands in the catch below.
            withTimeout(AxaLockManager.WRITE_TIMEOUT_MS) {
                manager.lockControl()!!.writeValue(passKeyBytes)
                debug("AxaLockManager") { "Did write ${passKeyBytes.toHexString()}" }
            }
            debug("AxaLockManager") { "Passkey written successful" }
            manager.keyStateFlow.consumePassKey()
            // Nothing in this class ever sets the flag back to false.
            success.set(true)
        } catch (e: Exception) {
            // This rethrows only when the collecting coroutine was cancelled, so a timeout still
            // counts as a failed attempt.
            currentCoroutineContext().ensureActive()
            debug("AxaLockManager") { "Passkey write exception ${e}" }
            // A null counter is treated as 0, so the first failure stores 1.
            manager.keyStateFlow.retryPassKey()
            // Only failed attempts count towards the retry limit
            retries.set((retries.get() ?: 0) + 1)
        }
    }
}
