// Stand-in for Kaluga's com.splendo.kaluga.hud: a loading HUD shown as an Android progress dialog on the activity
// in front.
package com.splendo.kaluga.hud

import android.app.ProgressDialog
import com.splendo.kaluga.architecture.viewmodel.LifecycleSubscribable
import com.splendo.kaluga.base.ActivityTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

abstract class BaseHUD(val coroutineScope: CoroutineScope) {
    abstract class Builder : LifecycleSubscribable {
        abstract fun create(coroutineScope: CoroutineScope): BaseHUD
    }

    abstract suspend fun present(): BaseHUD
    abstract suspend fun dismiss()
}

class HUD(coroutineScope: CoroutineScope) : BaseHUD(coroutineScope) {

    class Builder : BaseHUD.Builder() {
        override fun create(coroutineScope: CoroutineScope): BaseHUD = HUD(coroutineScope)
    }

    private var dialog: ProgressDialog? = null

    @Suppress("DEPRECATION")
    override suspend fun present(): BaseHUD = withContext(Dispatchers.Main.immediate) {
        if (dialog?.isShowing != true) {
            dialog = ActivityTracker.current?.let { activity ->
                ProgressDialog(activity).apply {
                    isIndeterminate = true
                    setCancelable(false)
                    show()
                }
            }
        }
        this@HUD
    }

    override suspend fun dismiss() = withContext(Dispatchers.Main.immediate + NonCancellable) {
        dialog?.dismiss()
        dialog = null
    }
}

/**
 * This stub's build takes only the scope. Kaluga's build also accepts a configuration block that
 * sets the HUD's style and title, which this stub cannot show.
 */
fun BaseHUD.Builder.build(coroutineScope: CoroutineScope): BaseHUD = create(coroutineScope)

suspend fun <T> BaseHUD.presentDuring(block: suspend BaseHUD.() -> T): T {
    present()
    try {
        return block()
    } finally {
        dismiss()
    }
}
