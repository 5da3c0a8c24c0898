// Stand-in for Kaluga's GATT service and characteristic (com.splendo.kaluga.bluetooth) of a connected device.
// A Characteristic is a Flow of its value: it emits what a read returns and each notified value.
package com.splendo.kaluga.bluetooth

import com.splendo.kaluga.bluetooth.sim.Peripheral
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class Service internal constructor(val uuid: UUID, val characteristics: List<Characteristic>)

class Characteristic internal constructor(
    val uuid: UUID,
    private val peripheral: Peripheral,
    private val link: CoroutineScope,
) : Flow<ByteArray?> {

    private val value = MutableStateFlow<ByteArray?>(null)
    private var notifying: Job? = null

    override suspend fun collect(collector: FlowCollector<ByteArray?>) {
        value.collect(collector)
    }

    suspend fun readValue() {
        value.value = peripheral.read(uuid)
    }

    /** Returns null when notifications were already enabled. */
    fun enableNotification(): Unit? {
        if (notifying != null) return null
        notifying = link.launch(start = CoroutineStart.UNDISPATCHED) {
            peripheral.notifications(uuid).collect { value.value = it }
        }
        return Unit
    }

    suspend fun writeValue(newValue: ByteArray) = peripheral.write(uuid, newValue)
}
