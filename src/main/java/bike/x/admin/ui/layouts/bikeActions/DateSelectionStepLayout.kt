/*
 * Renders one step of a flow as a centered column: a title, then a date row and a time row that a
 * user can tap. The date and time values come from the view controller's state flows as Compose
 * state, so each row redraws when its flow emits. A tap on a row calls the controller's matching
 * select method. Both rows share DateTimeSelectionRow.
 */
package bike.x.admin.ui.layouts.bikeActions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bike.x.admin.shared.bikeActions.viewModel.steps.DateSelectionStepViewController
import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.composeThemedColor
import bike.x.admin.ui.utils.toComposable
import com.splendo.kaluga.resources.view.KalugaLabel

@Composable
fun DateSelectionStepLayout(
    viewModel: DateSelectionStepViewController
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LayoutConstants.paddingMedium.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        viewModel.title.toComposable(
            Modifier.padding(LayoutConstants.paddingLarge.dp)
        )

        // Collecting inside the composable ties each subscription to this composition, and any new
        // emission updates the value and recomposes the rows below.
        val dateState = viewModel.dateValue.stateFlow.collectAsState()
        val timeState = viewModel.timeValue.stateFlow.collectAsState()
        DateTimeSelectionRow(
            viewModel.dateLabel,
            dateState.value,
            viewModel::selectDate
        )
        DateTimeSelectionRow(
            viewModel.timeLabel,
            timeState.value,
            viewModel::selectTime
        )
    }
}

@Composable
fun DateTimeSelectionRow(
    label: KalugaLabel.Plain,
    value: KalugaLabel.Plain,
    selectDate: () -> Unit
) {
    // Padding comes before background, so the colored area is inset from the edges, and clickable
    // comes last, so taps anywhere on that background reach the callback, not just taps on the
    // text.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = LayoutConstants.paddingMedium.dp)
            .background(
                LocalAppColors.current.surfaceColor.composeThemedColor(),
                RoundedCornerShape(LayoutConstants.cornerRadiusSmall.dp)
            )
            .clickable(onClick = selectDate),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        label.toComposable(Modifier.padding(LayoutConstants.paddingLarge.dp))
        value.toComposable(Modifier.padding(LayoutConstants.paddingLarge.dp))
    }
}
