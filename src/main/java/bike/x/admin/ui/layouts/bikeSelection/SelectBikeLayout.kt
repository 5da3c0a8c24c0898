/*
 * Shows a bike-picking screen as a column of a toolbar, a search field on a surface-coloured
 * background, and a paged, refreshable list of bikes. One SelectBikeViewModel, built with an alert
 * presenter builder and a HUD builder, is the receiver for all the content. Search text, labels,
 * list items and refresh state are read from it. Each user action goes back to it through an
 * action object built with that same view model.
 */
package bike.x.admin.ui.layouts.bikeSelection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bike.x.admin.shared.bikeSelection.viewModel.SelectBikeViewModel
import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.ui.layouts.common.toComposable
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.composeThemedColor
import bike.x.admin.ui.views.CustomTextField
import bike.x.admin.ui.views.toComposable as toolbarToComposable
import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember
import com.splendo.kaluga.hud.HUD

/**
 * Layout with a search field and a list of bikes to select from.
 */
@Composable
fun SelectBikeLayout() {
    // storeAndRemember keeps one view model for this composable rather than building a new one,
    // with empty search and list state, on each recomposition.
    val viewModel = storeAndRemember {
        SelectBikeViewModel(
            AlertPresenter.Builder(),
            HUD.Builder()
        )
    }

    // Inside this block the view model is the receiver, so names such as searchQuery and bikeItems
    // resolve on it, and this@ViewModelComposable is the instance handed to every action below.
    ViewModelComposable(viewModel) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The import alias keeps this toolbar conversion apart from the list's own
            // toComposable at the bottom.
            toolbarItem.toolbarToComposable()

            Box(
                modifier = Modifier
                    .background(LocalAppColors.current.surfaceColor.composeThemedColor()),
                contentAlignment = Alignment.TopStart
            ) {
                // Both icon content objects are invoked with () inside the slot lambdas, so their
                // composables are emitted where the text field places its icons.
                CustomTextField(
                    value = searchQuery,
                    modifier = Modifier
                        .padding(horizontal = LayoutConstants.paddingMedium.dp)
                        .padding(bottom = LayoutConstants.paddingLarge.dp),
                    label = searchLabel,
                    placeholder = searchPlaceholder,
                    leadingIcon = { SelectBikeLayoutSearchIconContent(this@ViewModelComposable)() },
                    trailingIcon = { SelectBikeLayoutClearSearchIconContent(this@ViewModelComposable)() },
                    keyboardActions = KeyboardActions(
                        SelectBikeLayoutKeyboardSearchAction(this@ViewModelComposable)
                    )
                )
            }

            // collectAsState turns the items' state flow into Compose state, so each new emission
            // recomposes the list below.
            val bikes by bikeItems.stateFlow.collectAsState()
            // The list gets separate callbacks for choosing a bike, loading the next page and
            // refreshing, while isRefreshing comes straight from the view model.
            bikes.toComposable(
                onItemSelected = SelectBikeLayoutBikeSelectedAction(this@ViewModelComposable),
                loadNextPage = SelectBikeLayoutLoadNextPageAction(this@ViewModelComposable),
                isRefreshing = isRefreshing,
                refresh = SelectBikeLayoutRefreshAction(this@ViewModelComposable)
            )
        }
    }
}
