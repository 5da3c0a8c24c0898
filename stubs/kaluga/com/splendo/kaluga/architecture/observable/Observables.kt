// Stand-in for Kaluga's com.splendo.kaluga.architecture.observable: initialized and uninitialized observables and
// subjects over StateFlows; a subject posts straight into its source MutableStateFlow.
package com.splendo.kaluga.architecture.observable

import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The value an observable delegates to: `val result by observable; val value by result`. */
class ObservableValue<T>(val value: T) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value
}

open class FlowInitializedObservable<T>(val stateFlow: StateFlow<T>) {
    val current: T get() = stateFlow.value

    operator fun getValue(thisRef: Any?, property: KProperty<*>): ObservableValue<T> = ObservableValue(current)
}

class FlowObservable<T>(val stateFlow: StateFlow<T?>) {
    val current: T? get() = stateFlow.value
}

interface InitializedSubject<T> {
    val stateFlow: StateFlow<T>
    val current: T
    fun post(newValue: T)
}

class StateFlowInitializedSubject<T>(private val source: MutableStateFlow<T>) :
    FlowInitializedObservable<T>(source), InitializedSubject<T> {
    override fun post(newValue: T) {
        source.value = newValue
    }
}

fun <T> subjectOf(initialValue: T): StateFlowInitializedSubject<T> = StateFlowInitializedSubject(MutableStateFlow(initialValue))

fun <T> MutableStateFlow<T>.toInitializedSubject(coroutineScope: CoroutineScope): StateFlowInitializedSubject<T> =
    StateFlowInitializedSubject(this)

fun <T> StateFlow<T>.toInitializedObservable(coroutineScope: CoroutineScope): FlowInitializedObservable<T> =
    FlowInitializedObservable(this)

fun <T> Flow<T>.toInitializedObservable(initialValue: T, coroutineScope: CoroutineScope): FlowInitializedObservable<T> =
    FlowInitializedObservable(stateIn(coroutineScope, SharingStarted.Eagerly, initialValue))

fun <T> Flow<T>.toUninitializedObservable(coroutineScope: CoroutineScope): FlowObservable<T> =
    FlowObservable(stateIn(coroutineScope, SharingStarted.Eagerly, null))
