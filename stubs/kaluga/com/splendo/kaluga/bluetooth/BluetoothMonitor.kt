// Stand-in for Kaluga's BluetoothMonitor (com.splendo.kaluga.bluetooth): whether Android's BluetoothAdapter is on.
package com.splendo.kaluga.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.splendo.kaluga.base.ApplicationHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BluetoothMonitor(context: Context = ApplicationHolder.applicationContext) {

    private val adapter: BluetoothAdapter? = context.getSystemService(BluetoothManager::class.java)?.adapter
    private val enabled = MutableStateFlow(adapter?.isEnabled == true)
    private var monitoring: Job? = null

    val isEnabled: Flow<Boolean> = enabled

    fun startMonitoring() {
        if (monitoring != null) return
        // The adapter is polled: not every adapter (e.g. Robolectric's shadow) broadcasts ACTION_STATE_CHANGED
        monitoring = CoroutineScope(Dispatchers.Default).launch {
            while (true) {
                enabled.value = adapter?.isEnabled == true
                delay(500)
            }
        }
    }
}
