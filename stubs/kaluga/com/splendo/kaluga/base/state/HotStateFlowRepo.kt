// Stand-in for Kaluga's com.splendo.kaluga.base.state: KalugaState, HandleAfterOldStateIsRemoved, StateRepo and
// HotStateFlowRepo (a Flow of its states and a CoroutineScope; transitions run one at a time under a mutex).
package com.splendo.kaluga.base.state

import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

interface KalugaState {
    /** A transition that keeps this state: no change and no hook. */
    @Suppress("UNCHECKED_CAST")
    fun <T : KalugaState> remain(): suspend () -> T = { this as T }
}

interface HandleAfterOldStateIsRemoved<S : KalugaState> {
    suspend fun afterOldStateIsRemoved(oldState: S)
}

interface StateRepo<S : KalugaState, F : MutableStateFlow<S>> : Flow<S>

open class HotStateFlowRepo<S : KalugaState>(
    coroutineContext: CoroutineContext = Dispatchers.Main.immediate,
    private val initialState: suspend (HotStateFlowRepo<S>) -> S,
) : StateRepo<S, MutableStateFlow<S>>, CoroutineScope {

    open override val coroutineContext: CoroutineContext = coroutineContext

    private val mutex = Mutex()
    private val state = MutableStateFlow<S?>(null)

    // the first state is made on the first collect or transition, never during construction
    private suspend fun currentState(): S = state.value ?: initialState(this).also { state.value = it }

    override suspend fun collect(collector: FlowCollector<S>) {
        if (state.value == null) mutex.withLock { currentState() }
        state.filterNotNull().collect(collector)
    }

    suspend fun takeAndChangeState(action: suspend (S) -> suspend () -> S): S = mutex.withLock {
        val oldState = currentState()
        val newState = action(oldState)()
        // Only HandleAfterOldStateIsRemoved runs here, whereas Kaluga also calls its
        // HandleBeforeOldStateIsRemoved and HandleAfterNewStateIsSet hooks around a state change.
        if (newState !== oldState) {
            state.value = newState
            @Suppress("UNCHECKED_CAST")
            (newState as? HandleAfterOldStateIsRemoved<S>)?.afterOldStateIsRemoved(oldState)
        }
        newState
    }

    suspend fun <K : S> takeAndChangeState(remainIfStateNot: KClass<K>, action: suspend (K) -> suspend () -> S): S =
        takeAndChangeState { state ->
            if (remainIfStateNot.isInstance(state)) {
                @Suppress("UNCHECKED_CAST")
                action(state as K)
            } else {
                state.remain()
            }
        }

    @JvmName("takeAndChangeStateOfType")
    suspend inline fun <reified K : S> takeAndChangeState(noinline action: suspend (K) -> suspend () -> S): S =
        takeAndChangeState(K::class, action)

    fun <K : S> launchTakeAndChangeState(
        context: CoroutineContext = coroutineContext,
        remainIfStateNot: KClass<K>,
        action: suspend (K) -> suspend () -> S,
    ): Job = launch(context) { takeAndChangeState(remainIfStateNot, action) }
}
