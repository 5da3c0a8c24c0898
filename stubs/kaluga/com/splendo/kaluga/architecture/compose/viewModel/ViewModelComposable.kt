// Stand-in for Kaluga's com.splendo.kaluga.architecture.compose.viewModel: KalugaViewModelComposeActivity,
// storeAndRemember and ViewModelComposable.
package com.splendo.kaluga.architecture.compose.viewModel

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel

/** An activity whose content is the view model from [createViewModel] shown by [Layout]. */
abstract class KalugaViewModelComposeActivity<VM : BaseLifecycleViewModel> : ComponentActivity() {

    @Composable
    abstract fun createViewModel(): VM

    @Composable
    abstract fun VM.Layout()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ViewModelComposable(createViewModel()) { Layout() }
        }
    }
}

/** Keeps the view model while it is in the composition, and ends it when it leaves. */
@Composable
fun <VM : BaseLifecycleViewModel> storeAndRemember(provider: () -> VM): VM {
    val viewModel = remember { provider() }
    DisposableEffect(viewModel) {
        onDispose { viewModel.dispose() }
    }
    return viewModel
}

@Composable
fun <VM : BaseLifecycleViewModel> ViewModelComposable(viewModel: VM, content: @Composable VM.() -> Unit) {
    viewModel.content()
}
