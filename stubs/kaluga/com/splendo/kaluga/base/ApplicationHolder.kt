// Stand-in for Kaluga's com.splendo.kaluga.base.ApplicationHolder (and its tracking of the activity in front,
// which Kaluga's lifecycle managers do for alerts, HUDs, pickers and permission requests).
package com.splendo.kaluga.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow

object ApplicationHolder {
    private var app: Application? = null

    var application: Application
        get() = app ?: throw IllegalStateException("ApplicationHolder.application is not set")
        set(value) {
            if (app !== value) value.registerActivityLifecycleCallbacks(ActivityTracker)
            app = value
        }

    val applicationContext: Context get() = application.applicationContext
}

/** The resumed activity, and a counter bumped on every resume or permission answer (permission states re-check on it). */
internal object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var activity = WeakReference<Activity>(null)
    val current: Activity? get() = activity.get()?.takeUnless { it.isFinishing || it.isDestroyed }
    val checks = MutableStateFlow(0)

    fun recheck() {
        checks.value += 1
    }

    override fun onActivityResumed(activity: Activity) {
        this.activity = WeakReference(activity)
        recheck()
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity.get() === activity) this.activity = WeakReference(null)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
