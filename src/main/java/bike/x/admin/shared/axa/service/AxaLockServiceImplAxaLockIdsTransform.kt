package bike.x.admin.shared.axa.service

import bike.x.admin.shared.axa.utils.axaLockId
import bike.x.admin.shared.axa.utils.isAxaLock

import com.splendo.kaluga.bluetooth.device.Device

import kotlinx.coroutines.flow.firstOrNull

// Keeps only AXA lock devices and pairs each device identifier with its AXA lock id.
internal class AxaLockServiceImplAxaLockIdsTransform : suspend (List<Device>) -> List<Pair<String, String?>> {
    /**
     * Only the first value of each info flow is read. An empty isAxaLock flow counts as not a
     * lock, and an empty id flow gives null.
     */
    override suspend fun invoke(devices: List<Device>): List<Pair<String, String?>> {
        return devices
            .filter { it.info.isAxaLock().firstOrNull() ?: false }
            .map { it.identifier to it.info.axaLockId().firstOrNull() }
    }
}
