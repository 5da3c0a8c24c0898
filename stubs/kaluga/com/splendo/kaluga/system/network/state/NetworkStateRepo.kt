// Stand-in for Kaluga's com.splendo.kaluga.system.network.state: the network state from Android's
// ConnectivityManager (default network and its transports).
package com.splendo.kaluga.system.network.state

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.splendo.kaluga.base.ApplicationHolder
import com.splendo.kaluga.system.network.NetworkConnectionType
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

interface BaseNetworkStateRepoBuilder {
    fun create(): NetworkStateRepo
}

class NetworkStateRepoBuilder(private val context: Context = ApplicationHolder.applicationContext) : BaseNetworkStateRepoBuilder {
    override fun create(): NetworkStateRepo = NetworkStateRepo(context)
}

class NetworkStateRepo(context: Context) {

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var lastKnown: NetworkConnectionType.Known? = null

    private fun current(): NetworkConnectionType {
        val network = connectivityManager.activeNetwork ?: return NetworkConnectionType.Known.Absent.also { lastKnown = it }
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        val known = when {
            capabilities == null -> null
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkConnectionType.Known.Wifi
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkConnectionType.Known.Cellular
            else -> null
        }
        return known?.also { lastKnown = it }
            ?: lastKnown?.let { NetworkConnectionType.Unknown.WithLastNetwork(it) }
            ?: NetworkConnectionType.Unknown.WithoutLastNetwork
    }

    internal val networkType: Flow<NetworkConnectionType> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(current())
            }

            override fun onLost(network: Network) {
                trySend(current())
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                trySend(current())
            }
        }
        trySend(current())
        connectivityManager.registerDefaultNetworkCallback(callback)
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}

fun NetworkStateRepo.network(): Flow<NetworkConnectionType> = networkType
