/*
 * Shows one step of a single-choice flow: a search field on a surface-coloured box, with the
 * step's item list below it. The view model supplies the field's query, label, placeholder and
 * both icons. Tapping the leading icon or using the keyboard action calls search, and tapping the
 * trailing icon calls clearSearch. The list is read from the view model's state flow, and the view
 * model's item-selected handler is passed on to it.
 */
package bike.x.admin.ui.layouts.bikeActions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import bike.x.admin.shared.bikeActions.viewModel.steps.BaseSingleSelectionStepViewController
import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.ui.utils.Composable
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.composeThemedColor
import bike.x.admin.ui.views.CustomTextField

import com.splendo.kaluga.resources.compose.Composable

/**
 * Lays out only what the view model exposes and keeps no state of its own, apart from the
 * remembered interaction sources of the icon click handlers.
 */
@Composable
fun ItemSelectionStepLayout(viewModel: BaseSingleSelectionStepViewController) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the search area gets the surface background, so the item list below keeps whatever
        // background its parent gives it.
        Box(
            modifier = Modifier.background(LocalAppColors.current.surfaceColor.composeThemedColor()),
            contentAlignment = Alignment.TopStart
        ) {
            // Each icon's interaction source is held with remember, so it outlives recompositions
            // instead of being created anew on every redraw.
            CustomTextField(
                value = viewModel.searchQuery,
                modifier = Modifier
                    .padding(horizontal = LayoutConstants.paddingMedium.dp)
                    .padding(bottom = LayoutConstants.paddingLarge.dp),
                label = viewModel.searchLabel,
                placeholder = viewModel.searchPlaceholder,
                leadingIcon = {
                    // Icons are clickable without a visual indication
                    viewModel.searchLeadingIcon.Composable(
                        null,
                        "Search",
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { viewModel.search() }
                    )
                },
                trailingIcon = {
                    viewModel.searchTrailingIcon.Composable(
                        null,
                        "Clear",
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { viewModel.clearSearch() }
                    )
                },
                keyboardActions = KeyboardActions { viewModel.search() },
            )
        }
        // collectAsState turns the flow into Compose state, so this list is redrawn whenever the
        // view model emits a new item collection.
        viewModel.items.stateFlow.collectAsState().value.toComposable(
            viewModel::onItemSelected
        )
    }
}
