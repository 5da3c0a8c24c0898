// Stand-in for the AXA Bluetooth bike lock (the device itself, simulated): advertises "AXA:<uid>" and the lock
// service with STATE (read, notify) and CONTROL (write). The ring starts closed; when a burst of CONTROL writes
// (eKey chunks, then one pass key) ends, a closed ring opens, and an open ring goes to waiting-for-user and then,
// as if pushed, closed. Each change is notified. Its uid and address come from /axa-lock.properties.
package com.splendo.kaluga.bluetooth.sim

import java.util.Properties
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SimulatedAxaLock(val uid: String, override val address: String, private val scope: CoroutineScope) : Peripheral {

    companion object {
        val SERVICE: UUID = UUID.fromString("00001523-E513-11E5-9260-0002A5D5C51B")
        val STATE: UUID = UUID.fromString("00001524-E513-11E5-9260-0002A5D5C51B")
        val CONTROL: UUID = UUID.fromString("00001525-E513-11E5-9260-0002A5D5C51B")
        private const val RING_CLOSED = 0x1
        private const val RING_OPEN = 0x0
        private const val RING_WAITING_FOR_USER = 0x8
        /** Quiet time after a CONTROL write that ends a burst. */
        private const val BURST_END_MS = 700L
        /** Time the user takes to push the ring closed. */
        private const val USER_PUSH_MS = 1_000L

        fun fromResource(scope: CoroutineScope): SimulatedAxaLock {
            val properties = Properties()
            SimulatedAxaLock::class.java.getResourceAsStream("/axa-lock.properties")!!.use { properties.load(it) }
            return SimulatedAxaLock(properties.getProperty("uid"), properties.getProperty("mac"), scope)
        }
    }

    override val name = "AXA:$uid"
    override val advertisedServices = setOf(SERVICE)
    override val gattServices = mapOf(SERVICE to listOf(STATE, CONTROL))

    /** Byte 0: chain (high nibble, none) and ring (low nibble); byte 1: button released. */
    private var state = byteArrayOf(RING_CLOSED.toByte(), 0x00)
    private val stateNotifications = MutableSharedFlow<ByteArray>(extraBufferCapacity = 16)
    private var burst: Job? = null

    override suspend fun read(characteristic: UUID): ByteArray {
        require(characteristic == STATE) { "$characteristic is not readable" }
        return state.copyOf()
    }

    override suspend fun write(characteristic: UUID, value: ByteArray) {
        require(characteristic == CONTROL) { "$characteristic is not writable" }
        burst?.cancel()
        burst = scope.launch {
            delay(BURST_END_MS)
            when (state[0].toInt() and 0x0F) {
                RING_CLOSED -> setRing(RING_OPEN)
                RING_OPEN -> {
                    setRing(RING_WAITING_FOR_USER)
                    scope.launch {
                        delay(USER_PUSH_MS)
                        setRing(RING_CLOSED)
                    }
                }
            }
        }
    }

    override fun notifications(characteristic: UUID): Flow<ByteArray> {
        require(characteristic == STATE) { "$characteristic does not notify" }
        return stateNotifications
    }

    private fun setRing(ring: Int) {
        state = byteArrayOf(((state[0].toInt() and 0xF0) or ring).toByte(), state[1])
        stateNotifications.tryEmit(state.copyOf())
    }
}
