/*
 * Writes each eKey chunk received from a flow to the lock control characteristic. A success
 * consumes the chunk from the key state flow and resets the shared failure counter to 0. A failure
 * asks for the same chunk again and adds one to the counter.
 */
package bike.x.admin.shared.axa.utils

import com.splendo.kaluga.base.utils.toHexString
import com.splendo.kaluga.logging.debug
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeout
import java.util.concurrent.atomic.AtomicReference

internal class AxaLockManagerWriteEKeyCollector(
    private val manager: AxaLockManager,
    private val retries: AtomicReference<Int?>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        debug("AxaLockManager") { "Using eKey chunk: $value" }
        try {
            val bytes = value.asByteArray()
            // A write slower than WRITE_TIMEOUT_MS throws and lands in the catch below.
            withTimeout(AxaLockManager.WRITE_TIMEOUT_MS) {
                manager.lockControl()!!.writeValue(bytes)
                debug("AxaLockManager") { "Did write ${bytes.toHexString()}" }
            }
            debug("AxaLockManager") { "eKey chunk has been written successful" }
            manager.keyStateFlow.consumeEKeyChunk()
        } catch (e: Exception) {
            // This rethrows only when the collecting coroutine itself was cancelled, so a timeout
            // still counts as a failed write.
            currentCoroutineContext().ensureActive()
            debug("AxaLockManager") { "eKey chunk write exception $e" }
            manager.keyStateFlow.retryEKeyChunk()
            // The counter must be non-null here. For example, two failures in a row leave it at 2.
            retries.set(retries.get()!! + 1)
            return
        }
        // This is reached only after a successful write, because the catch returns early.
        retries.set(0)
    }
}
