// Stand-in for Kaluga's com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel: an androidx ViewModel with
// a coroutineScope; the builders it takes (alerts, HUD, pickers) show on the activity in front.
package com.splendo.kaluga.architecture.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** A builder that presents on the activity in front (alert, HUD and date-time picker builders). */
interface LifecycleSubscribable

open class BaseLifecycleViewModel(vararg lifecycleSubscribables: LifecycleSubscribable) : ViewModel() {

    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        addCloseable { coroutineScope.cancel() }
    }

    /** Ends a view model that no ViewModelStore owns (see storeAndRemember). */
    internal fun dispose() {
        onCleared()
        coroutineScope.cancel()
    }
}
