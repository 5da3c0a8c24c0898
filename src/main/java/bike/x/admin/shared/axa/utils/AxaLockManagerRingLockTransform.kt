/*
 * Relays every value of a Bluetooth characteristic into a byte-array flow collector. This turns
 * one characteristic into a stream of raw values.
 */
package bike.x.admin.shared.axa.utils

import com.splendo.kaluga.bluetooth.Characteristic
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@OptIn(ExperimentalCoroutinesApi::class)
class AxaLockManagerRingLockTransform : suspend (FlowCollector<ByteArray?>, Any?) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<ByteArray?>, characteristic: Any?) {
        // The argument must be a Characteristic, or the cast throws before anything is emitted.
        collector.emitAll(characteristic as Characteristic)
    }
}
