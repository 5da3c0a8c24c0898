/*
 * Three singleton connectivity states that NetworkMonitorRepo maps network connection types onto.
 */
package bike.x.admin.shared.monitor

import com.splendo.kaluga.base.state.KalugaState

sealed class NetworkMonitorState : KalugaState {

    object Online : NetworkMonitorState()

    object Offline : NetworkMonitorState()

    object Unknown : NetworkMonitorState()
}
