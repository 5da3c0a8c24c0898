package bike.x.admin.shared.monitor

import kotlinx.coroutines.flow.Flow

interface SystemServicesMonitor {

    val bluetoothEnabled: Flow<Boolean>

    val locationEnabled: Flow<Boolean>
}
