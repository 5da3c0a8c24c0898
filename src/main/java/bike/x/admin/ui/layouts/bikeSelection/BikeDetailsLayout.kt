/*
 * Renders the details screen for one bike. A view model is built from the bike's id and passed
 * through ViewModelComposable to BikeDetailsLayoutContent.bikeDetailsContent. Each of the journey,
 * bike and lock states becomes a titled category card. The card shows a spinner while its state is
 * Loading and its rows otherwise. Rows are stacked with a divider after each one and react to taps
 * without visual feedback.
 */
package bike.x.admin.ui.layouts.bikeSelection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import bike.x.admin.shared.bikeDetails.state.BikeDetailsState
import bike.x.admin.shared.bikeDetails.state.DetailRow
import bike.x.admin.shared.bikeDetails.state.JourneyDetailsState
import bike.x.admin.shared.bikeDetails.state.LockDetailsState
import bike.x.admin.shared.bikeDetails.viewModel.BikeDetailsViewModel
import bike.x.admin.shared.common.model.bike.Bike
import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.composeThemedColor
import bike.x.admin.ui.utils.toComposable

import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember
import com.splendo.kaluga.hud.HUD
import com.splendo.kaluga.resources.view.KalugaLabel

@Composable
fun BikeDetailsLayout(bike: Bike) {
    // The builder lambda runs only when no stored instance exists, so recomposition reuses the
    // same view model with its alert and HUD builders instead of creating new ones.
    val viewModel = storeAndRemember { BikeDetailsViewModel(bike.id, AlertPresenter.Builder(), HUD.Builder()) }

    // ViewModelComposable binds the view model to this composition and hands it to the content
    // lambda.
    ViewModelComposable(viewModel, BikeDetailsLayoutContent.bikeDetailsContent)
}

@Composable
fun JourneyDetailsState.toComposable() {
    DetailsCategoryLayout(title) {
        // Only the Loading subtype gets the spinner. Every other state renders rowItems, which the
        // base type exposes, so an empty list gives a card holding just the title.
        if (this is JourneyDetailsState.Loading) {
            CategoryLoadingView()
        } else {
            rowItems.toComposable()
        }
    }
}

@Composable
fun BikeDetailsState.toComposable() {
    DetailsCategoryLayout(title) {
        // Same Loading-or-rows choice as the journey category.
        if (this is BikeDetailsState.Loading) {
            CategoryLoadingView()
        } else {
            rowItems.toComposable()
        }
    }
}

@Composable
fun LockDetailsState.toComposable() {
    DetailsCategoryLayout(title) {
        // Same Loading-or-rows choice as the journey category.
        if (this is LockDetailsState.Loading) {
            CategoryLoadingView()
        } else {
            rowItems.toComposable()
        }
    }
}

@Composable
fun DetailsCategoryLayout(title: KalugaLabel.Plain, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(LayoutConstants.paddingMedium.dp),
        verticalArrangement = Arrangement.spacedBy(LayoutConstants.paddingSmall.dp)
    ) {
        // The title sits outside the surface box, separated from it by paddingSmall, so only the
        // rows get the rounded background.
        title.toComposable()

        Box(
            modifier = Modifier
                .background(
                    composeThemedColor(LocalAppColors.current.surfaceColor),
                    RoundedCornerShape(LayoutConstants.cornerRadiusSmall.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(verticalArrangement = Arrangement.Top) {
                content()
            }
        }
    }
}

@Composable
fun List<DetailRow>.toComposable() {
    Column(verticalArrangement = Arrangement.Top) {
        // A divider follows every row, including the last, so three rows draw three dividers. An
        // empty list draws nothing.
        forEach {
            it.toComposable()

            Divider(color = composeThemedColor(LocalAppColors.current.backgroundColor))
        }
    }
}

@Composable
fun DetailRow.toComposable() {
    // Remembered so the same interaction source survives recomposition. It pairs with indication =
    // null to suppress ripple feedback.
    val interaction = remember { MutableInteractionSource() }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(LayoutConstants.paddingLarge.dp)
            // Rows are clickable without a visual indication
            .clickable(interaction, indication = null) {
                // onClick is optional. When it is null, the row still takes the tap but nothing
                // happens.
                onClick?.invoke()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        startText.toComposable()

        // With SpaceBetween, startText sits at the start edge and endText at the end edge. A null
        // endText leaves the start text alone in the row.
        endText?.toComposable()
    }
}

@Composable
fun CategoryLoadingView() {
    // The box fills the width so the spinner is centred horizontally inside the card.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.padding(LayoutConstants.paddingLarge.dp))
    }
}
