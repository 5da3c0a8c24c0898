/*
 * Reacts to Bluetooth device state changes for one lock repo. When the device is connected and
 * idle, it starts the ring and chain observer and moves the lock toward Connected. When the device
 * is disconnected or reconnecting, it cancels that observer and moves the lock toward a
 * disconnected state. The job reference is shared through an AtomicReference across events.
 */
package bike.x.admin.shared.axa.state

import com.splendo.kaluga.bluetooth.device.ConnectableDeviceState
import com.splendo.kaluga.bluetooth.device.DeviceState
import com.splendo.kaluga.logging.debug
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

internal class AxaLockRepoDeviceStateCollector(
    private val repo: AxaLockRepo,
    private val job: AtomicReference<Job?>
) : FlowCollector<DeviceState> {
    override suspend fun emit(value: DeviceState) {
        // Read once per event and used only in log messages.
        val deviceName = repo.deviceName.value
        when (value) {
            is ConnectableDeviceState.Connected.Idle -> {
                debug("DeviceState", AxaLockRepoDeviceIdleMessage(deviceName))
                // Only start observing ring lock and chain if no observer is active yet
                if (with(repo) { job.get().isNotRunning() }) {
                    job.set(repo.observeRingLockAndChain())
                }
                repo.takeAndChangeState(AxaLockRepoConnectedTransition())
            }
            is ConnectableDeviceState.Disconnected,
            is ConnectableDeviceState.Reconnecting -> {
                job.get()?.cancel()
                repo.takeAndChangeState { state ->
                    debug("LockState", AxaLockRepoLockStateMessage(repo, state))
                    // Connected becomes Lost, Disconnecting finishes as Disconnected, and idle
                    // Disconnected starts connecting again. Connecting and Lost stay as they are.
                    when (state) {
                        is AxaLockState.Connecting -> state.remain()
                        is AxaLockState.Connected -> state.lost
                        is AxaLockState.Disconnected.Idle -> state.connect
                        is AxaLockState.Disconnected.Lost -> state.remain()
                        is AxaLockState.Disconnecting -> state.disconnected
                    }
                }
            }
            else -> debug("DeviceState") { "Device $deviceName in unhandled state $value" }
        }
    }
}
