/*
 * Renders the finish-journey details step as a padded, rounded surface card. A switch both reads
 * and writes the controller's isBroken flow. While that flag is true, a label and a multi-line
 * text field bound to damageDetails show below the switch. The flow is the only source of the
 * switch's state, so the toggle and the damage section stay in step with whatever the controller
 * posts.
 */
package bike.x.admin.ui.layouts.bikeActions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import bike.x.admin.shared.bikeActions.viewModel.steps.FinishJourneyDetailsStepViewController
import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.composeThemedColor
import bike.x.admin.ui.utils.toComposable
import bike.x.admin.ui.views.CustomTextField

@Composable
fun FinishJourneyDetailsStepLayout(viewModel: FinishJourneyDetailsStepViewController) {

    // Padding comes before background, so the coloured card sits inside the medium padding instead
    // of filling it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(LayoutConstants.paddingMedium.dp)
            .background(
                color = LocalAppColors.current.surfaceColor.composeThemedColor(),
                shape = RoundedCornerShape(
                    LayoutConstants.cornerRadiusSmall.dp
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(LayoutConstants.paddingMedium.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            viewModel.brokenBikeLabel.toComposable()
            // The switch keeps no local state: a tap posts the new value, and the re-emitted
            // stateFlow value redraws it as checked or unchecked.
            val broken by viewModel.isBroken.stateFlow.collectAsState()
            Switch(
                checked = broken,
                onCheckedChange = { viewModel.isBroken.post(it) }
            )
        }

        // This is collected again because the Row's local is scoped to that lambda; both read the
        // same flow.
        val broken by viewModel.isBroken.stateFlow.collectAsState()
        // When broken turns false, the label and field leave composition, but this layout does not
        // clear damageDetails.
        if (broken) {
            viewModel.damageDetailsLabel.toComposable(
                modifier = Modifier.padding(
                    LayoutConstants.paddingMedium.dp
                )
            )

            // With singleLine set to false, longer damage notes wrap over several lines.
            CustomTextField(
                viewModel.damageDetails,
                modifier = Modifier.fillMaxHeight()
                    .padding(LayoutConstants.paddingMedium.dp),
                singleLine = false

            )
        }

    }

}
