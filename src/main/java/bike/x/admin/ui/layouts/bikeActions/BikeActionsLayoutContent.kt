/*
 * Renders the bike-action screen for a BikeActionViewModel by collecting three of its state flows
 * as Compose state and drawing, top to bottom, the toolbar, the current step's view and the action
 * button. Each part is left out while its flow holds null. Because the state is read inside the
 * composable, a new value on any flow recomposes the column.
 */
package bike.x.admin.ui.layouts.bikeActions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import bike.x.admin.shared.bikeActions.viewModel.BikeActionViewModel
import bike.x.admin.shared.bikeActions.viewModel.steps.StepViewController
import bike.x.admin.shared.common.model.ui.ButtonItem
import bike.x.admin.shared.common.model.ui.ToolBarItem
import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.ui.utils.toComposable
import bike.x.admin.ui.views.toComposable

@Suppress("ktlint:standard:function-naming")
internal object BikeActionsLayoutContent {
    // Content shown for the view model: toolbar, current step and action button stacked in a column
    val bikeActionsContent: @Composable BikeActionViewModel.() -> Unit = {
        Column(modifier = Modifier.fillMaxSize()) {
            // collectAsState subscribes to the flow only while this composition is active; the
            // private helpers just unwrap the State's current value.
            val item = toolbarItemValue(toolbarItem.stateFlow.collectAsState())
            val button = actionButtonValue(actionButton.stateFlow.collectAsState())
            val controller = stepViewControllerValue(currentStepViewController.stateFlow.collectAsState())

            if (item != null) {
                item.toComposable()
            }
            if (controller != null) {
                // weight(1f) gives the step view all the height left after the toolbar and button
                // are measured, so the button stays at the bottom of the full-size column.
                controller.toComposable(Modifier.weight(1f))
            }
            if (button != null) {
                button.toComposable(Modifier.padding(LayoutConstants.paddingMedium.dp))
            }
        }
    }

    private fun toolbarItemValue(state: State<ToolBarItem?>) = state.value
    private fun stepViewControllerValue(state: State<StepViewController?>) = state.value
    private fun actionButtonValue(state: State<ButtonItem?>) = state.value
}
