/*
 * Tracks whether the device has a network connection. At construction it starts a coroutine that
 * collects connection types from a Kaluga network state repo and maps each one onto Online,
 * Offline or Unknown in a private state flow. isConnected reads the latest mapped value
 * synchronously, so it is false until a Wi-Fi or cellular type has been seen.
 */
package bike.x.admin.shared.monitor

import com.splendo.kaluga.base.state.HotStateFlowRepo
import com.splendo.kaluga.logging.debug
import com.splendo.kaluga.system.network.NetworkConnectionType
import com.splendo.kaluga.system.network.state.BaseNetworkStateRepoBuilder
import com.splendo.kaluga.system.network.state.NetworkStateRepo
import com.splendo.kaluga.system.network.state.NetworkStateRepoBuilder
import com.splendo.kaluga.system.network.state.network
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NetworkMonitorRepo :
    HotStateFlowRepo<NetworkMonitorState>(
        initialState = { NetworkMonitorState.Unknown },
    ),
    NetworkMonitor,
    KoinComponent {
    private val networkStateRepoBuilder: NetworkStateRepoBuilder by inject()
    // The injected builder must be a BaseNetworkStateRepoBuilder, or construction fails with a
    // ClassCastException; this line also resolves the Koin binding eagerly.
    private val networkStateRepo: NetworkStateRepo = (networkStateRepoBuilder as BaseNetworkStateRepoBuilder).create()

    // Starts as Unknown, and only the collector in init writes to it.
    private val _networkState = MutableStateFlow<NetworkMonitorState>(NetworkMonitorState.Unknown)

    init {
        launch {
            networkStateRepo.network().collect {
                debug("Network state: $it")
                // A connection type that matches none of these branches leaves the previous value
                // in place.
                if (it is NetworkConnectionType.Known.Cellular || it is NetworkConnectionType.Known.Wifi) {
                    _networkState.value = NetworkMonitorState.Online
                } else if (it == NetworkConnectionType.Known.Absent) {
                    _networkState.value = NetworkMonitorState.Offline
                } else if (it is NetworkConnectionType.Unknown.WithLastNetwork || it is NetworkConnectionType.Unknown.WithoutLastNetwork) {
                    _networkState.value = NetworkMonitorState.Unknown
                }
            }
        }
    }

    override val isConnected: Boolean get() {
        return _networkState.value is NetworkMonitorState.Online
    }
}
