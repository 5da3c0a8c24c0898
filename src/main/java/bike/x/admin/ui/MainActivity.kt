/*
 * Hosts the main screen: the main view model comes from Koin and is laid out in the Material
 * theme, with app colours provided through a composition local and a full-size surface filled with
 * their background colour.
 */
package bike.x.admin.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import bike.x.admin.shared.common.utils.resources.AppColors
import bike.x.admin.shared.common.utils.resources.Colors
import bike.x.admin.shared.common.viewModel.MainViewModel
import bike.x.admin.ui.layouts.MainLayout
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.composeThemedColor

import com.google.accompanist.themeadapter.material.MdcTheme
import com.splendo.kaluga.architecture.compose.viewModel.KalugaViewModelComposeActivity

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.compose.koinViewModel

class MainActivity : KalugaViewModelComposeActivity<MainViewModel>() {

    /**
     * Resolved from the Koin scope on first use, then reused for later compositions.
     */
    private val appColors: Colors by lazy { getKoinScope().get<Colors>() }

    @Composable
    override fun createViewModel(): MainViewModel = koinViewModel()

    @Composable
    override fun MainViewModel.Layout() {
        MdcTheme {
            CompositionLocalProvider(
                LocalAppColors provides appColors as AppColors
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = composeThemedColor(LocalAppColors.current.backgroundColor)
                ) {
                    MainLayout(this@Layout)
                }
            }
        }
    }
}

@Composable
@Preview
fun DefaultPreview() {
    MdcTheme {
    }
}
