// Stand-in for Kaluga's com.splendo.kaluga.system.network.NetworkConnectionType.
package com.splendo.kaluga.system.network

sealed class NetworkConnectionType {
    sealed class Known : NetworkConnectionType() {
        object Cellular : Known()
        object Wifi : Known()
        object Absent : Known()
    }

    sealed class Unknown : NetworkConnectionType() {
        data class WithLastNetwork(val lastKnownNetwork: Known) : Unknown()
        object WithoutLastNetwork : Unknown()
    }
}
