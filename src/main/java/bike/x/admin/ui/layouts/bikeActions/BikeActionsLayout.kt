/*
 * Builds the bike action screen for one BikeAction and draws the layout for its current step.
 * BikeActionsLayout creates a BikeActionViewModel with presenter builders for alerts, a HUD and a
 * date-time picker, then passes it to the shared actions content. toComposable turns a step
 * controller into its step layout inside a box aligned to the top start.
 */
package bike.x.admin.ui.layouts.bikeActions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import bike.x.admin.shared.bikeActions.model.BikeAction
import bike.x.admin.shared.bikeActions.viewModel.BikeActionViewModel
import bike.x.admin.shared.bikeActions.viewModel.steps.BaseSingleSelectionStepViewController
import bike.x.admin.shared.bikeActions.viewModel.steps.DateSelectionStepViewController
import bike.x.admin.shared.bikeActions.viewModel.steps.FinishJourneyDetailsStepViewController
import bike.x.admin.shared.bikeActions.viewModel.steps.StepViewController

import com.splendo.kaluga.alerts.AlertPresenter
import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember
import com.splendo.kaluga.datetimepicker.DateTimePickerPresenter
import com.splendo.kaluga.hud.HUD

@Composable
fun BikeActionsLayout(bikeAction: BikeAction) {

    // storeAndRemember builds the view model once and keeps it across recompositions, so the
    // builders it receives stay with that same view model.
    val viewModel = storeAndRemember { BikeActionViewModel(bikeAction, AlertPresenter.Builder(), HUD.Builder(), DateTimePickerPresenter.Builder()) }
    // ViewModelComposable links the view model to this composition and draws `bikeActionsContent`
    // with it.
    ViewModelComposable(viewModel, BikeActionsLayoutContent.bikeActionsContent)
}

@Composable
fun StepViewController.toComposable(modifier: Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The `is` checks run in order and the first match wins, so a subclass must be checked
        // before its base type. A controller matching none of the three types leaves the box
        // empty.
        when (val step = this@toComposable) {
            is DateSelectionStepViewController -> DateSelectionStepLayout(step)
            is FinishJourneyDetailsStepViewController -> FinishJourneyDetailsStepLayout(step)
            is BaseSingleSelectionStepViewController -> ItemSelectionStepLayout(step)
        }
    }
}
