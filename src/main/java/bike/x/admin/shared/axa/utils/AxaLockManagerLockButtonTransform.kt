package bike.x.admin.shared.axa.utils

import com.splendo.kaluga.bluetooth.Characteristic
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@OptIn(ExperimentalCoroutinesApi::class)
class AxaLockManagerLockButtonTransform : suspend (@ParameterName(name = "\$this\$flatMapLatest") FlowCollector<ByteArray?>, @ParameterName(name = "it") Any?) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<ByteArray?>, `it`: Any?) {
        val value = `it` as Characteristic
        collector.emitAll((value as Flow<ByteArray?>))
    }
}
