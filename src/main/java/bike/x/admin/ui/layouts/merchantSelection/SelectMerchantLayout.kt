/*
 * Builds the merchant selection screen from a SelectMerchantViewModel that is created once and
 * kept by storeAndRemember. Inside ViewModelComposable it stacks a toolbar, a search field and a
 * merchant list in a column. The search icons and keyboard action are built from the view model,
 * and the list reads merchants from its state flow, so new values recompose the list. Selection
 * goes to a view-model action, while paging and refresh get the objects named NoOp.
 */
package bike.x.admin.ui.layouts.merchantSelection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.shared.merchantSelection.viewModel.SelectMerchantViewModel
import bike.x.admin.ui.layouts.common.toComposable as identifiableListToComposable
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.composeThemedColor
import bike.x.admin.ui.views.CustomTextField
import bike.x.admin.ui.views.toComposable as toolbarToComposable

import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember
import com.splendo.kaluga.hud.HUD

/**
 * Composable layout for a [SelectMerchantViewModel].
 */
@Composable
fun SelectMerchantLayout() {
    // The view model is given alert and HUD builders so it can present them itself.
    val viewModel = storeAndRemember {
        SelectMerchantViewModel(
            AlertPresenter.Builder(),
            HUD.Builder(),
        )
    }

    // The view model becomes the receiver, so searchQuery, toolbarItem and the other bare names
    // are its members. Nested lambdas use this@ViewModelComposable to reach it past inner
    // receivers.
    ViewModelComposable(viewModel) {
        Column(Modifier.fillMaxSize()) {
            toolbarItem.toolbarToComposable()

            Box(Modifier.background(LocalAppColors.current.surfaceColor.composeThemedColor())) {
                // Padding is medium on both sides and large only at the bottom.
                CustomTextField(
                    searchQuery,
                    Modifier
                        .padding(horizontal = LayoutConstants.paddingMedium.dp)
                        .padding(bottom = LayoutConstants.paddingLarge.dp),
                    placeholder = searchPlaceholder,
                    label = searchLabel,
                    leadingIcon = { SelectMerchantLayoutSearchIconContent(this@ViewModelComposable)() },
                    trailingIcon = { SelectMerchantLayoutClearSearchIconContent(this@ViewModelComposable)() },
                    keyboardActions = KeyboardActions(
                        SelectMerchantLayoutKeyboardSearchAction(this@ViewModelComposable),
                    ),
                )
            }

            // collectAsState reads the latest list and redraws when the flow emits.
            val merchants by this@ViewModelComposable.merchants.stateFlow.collectAsState()
            merchants.identifiableListToComposable(
                SelectMerchantLayoutMerchantSelectedAction(this@ViewModelComposable),
                SelectMerchantLayoutNoOpLoadNextPageAction,
                isRefreshing,
                SelectMerchantLayoutNoOpRefreshAction,
            )
        }
    }
}
