// Stand-in for the radio side under Kaluga's Bluetooth: a peripheral in range, what it advertises and its GATT table.
package com.splendo.kaluga.bluetooth.sim

import java.util.UUID
import kotlinx.coroutines.flow.Flow

interface Peripheral {
    val address: String
    val name: String
    val advertisedServices: Set<UUID>
    /** service UUID -> its characteristic UUIDs */
    val gattServices: Map<UUID, List<UUID>>

    suspend fun read(characteristic: UUID): ByteArray
    /** Returns when the peripheral has taken the value (a write with response). */
    suspend fun write(characteristic: UUID, value: ByteArray)
    fun notifications(characteristic: UUID): Flow<ByteArray>
}
