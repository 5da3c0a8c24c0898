// Stand-in for Kaluga's com.splendo.kaluga.alerts: alerts and action sheets shown as Android AlertDialogs on the
// activity in front; a button runs its action, and show() returns the chosen action (null when dismissed).
package com.splendo.kaluga.alerts

import android.app.AlertDialog
import com.splendo.kaluga.architecture.viewmodel.LifecycleSubscribable
import com.splendo.kaluga.base.ActivityTracker
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class Alert(
    val title: String?,
    val message: String?,
    val actions: List<Action>,
    val style: Style,
) {
    enum class Style { ALERT, ACTION_LIST }

    data class Action(val title: String, val style: Style = Style.DEFAULT, val action: () -> Unit = {}) {
        // Only DEFAULT exists here, and setPositiveButton uses it too; Kaluga's Action.Style also
        // has styles such as POSITIVE, NEGATIVE and DESTRUCTIVE.
        enum class Style { DEFAULT }
    }

    class Builder {
        private var titleText: String? = null
        private var messageText: String? = null
        private val actions = mutableListOf<Action>()

        fun setTitle(title: String?) {
            titleText = title
        }

        fun setMessage(message: String?) {
            messageText = message
        }

        fun setPositiveButton(title: String, action: () -> Unit = {}) {
            actions.add(Action(title, Action.Style.DEFAULT, action))
        }

        fun addActions(actions: List<Action>) {
            this.actions.addAll(actions)
        }

        internal fun build(style: Style) = Alert(titleText, messageText, actions.toList(), style)
    }
}

interface AlertActions {
    suspend fun show(): Alert.Action?
}

abstract class BaseAlertPresenter(internal val alert: Alert) : AlertActions {
    abstract class Builder : LifecycleSubscribable {
        abstract fun create(alert: Alert, coroutineScope: CoroutineScope): BaseAlertPresenter
    }
}

class AlertPresenter(alert: Alert) : BaseAlertPresenter(alert) {

    class Builder : BaseAlertPresenter.Builder() {
        override fun create(alert: Alert, coroutineScope: CoroutineScope): BaseAlertPresenter = AlertPresenter(alert)
    }

    override suspend fun show(): Alert.Action? = withContext(Dispatchers.Main.immediate) {
        val activity = ActivityTracker.current ?: return@withContext null
        suspendCancellableCoroutine { continuation ->
            fun choose(action: Alert.Action?) {
                if (!continuation.isActive) return
                action?.action?.invoke()
                continuation.resume(action)
            }
            val builder = AlertDialog.Builder(activity).setTitle(alert.title)
            when (alert.style) {
                Alert.Style.ALERT -> {
                    builder.setMessage(alert.message)
                    // Buttons are placed by list position alone: the first action is positive, the
                    // second negative and the third neutral, and any further action is never
                    // shown. Kaluga places each button by its action's style.
                    alert.actions.getOrNull(0)?.let { builder.setPositiveButton(it.title) { _, _ -> choose(it) } }
                    alert.actions.getOrNull(1)?.let { builder.setNegativeButton(it.title) { _, _ -> choose(it) } }
                    alert.actions.getOrNull(2)?.let { builder.setNeutralButton(it.title) { _, _ -> choose(it) } }
                }
                Alert.Style.ACTION_LIST -> builder.setItems(alert.actions.map { it.title }.toTypedArray()) { _, which ->
                    choose(alert.actions[which])
                }
            }
            val dialog = builder.setOnDismissListener { choose(null) }.create()
            continuation.invokeOnCancellation { activity.runOnUiThread { dialog.dismiss() } }
            dialog.show()
        }
    }
}

fun BaseAlertPresenter.Builder.buildAlert(coroutineScope: CoroutineScope, initialize: Alert.Builder.() -> Unit): BaseAlertPresenter =
    create(Alert.Builder().apply(initialize).build(Alert.Style.ALERT), coroutineScope)

fun BaseAlertPresenter.Builder.buildActionSheet(coroutineScope: CoroutineScope, initialize: Alert.Builder.() -> Unit): BaseAlertPresenter =
    create(Alert.Builder().apply(initialize).build(Alert.Style.ACTION_LIST), coroutineScope)
