/*
 * Shared contract that exposes a feature's enabled state as a Boolean flow.
 */
package bike.x.admin.shared.monitor

import kotlinx.coroutines.flow.Flow

interface Monitor {

    val isEnabled: Flow<Boolean>

}
