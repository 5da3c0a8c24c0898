// Stand-in for Kaluga's com.splendo.kaluga.architecture.compose.state: a subject as Compose State.
package com.splendo.kaluga.architecture.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.splendo.kaluga.architecture.observable.InitializedSubject

@Composable
fun <T> InitializedSubject<T>.state(): State<T> = stateFlow.collectAsState()
