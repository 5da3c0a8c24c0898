/*
 * Draws a ToolBarItem as a full-width toolbar row on the surface color, with a tappable start
 * group, an optional title and a tappable end group. The start and end groups each have weight 1f,
 * so they split whatever width the title leaves over equally, which keeps the title centered. A
 * tap on either group calls that side's optional listener.
 */
package bike.x.admin.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.shared.common.utils.resources.TextStyles
import bike.x.admin.shared.common.model.ui.ToolBarItem
import bike.x.admin.ui.utils.composeThemedColor
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.toComposable

import com.splendo.kaluga.resources.compose.Composable
import com.splendo.kaluga.resources.view.KalugaLabel

@Composable
fun ToolBarItem.toComposable() {
    // Colors come from the composition local, so the background follows whatever theme the caller
    // provides.
    val appColors = LocalAppColors.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(LayoutConstants.toolbarHeight.dp)
            .background(appColors.surfaceColor.composeThemedColor())
            .padding(LayoutConstants.paddingMedium.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The interaction source is remembered and the indication is null, so taps show no ripple.
        Row(
            modifier = Modifier
                .weight(1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // With no listener set, the group still takes taps but nothing happens.
                    startItemClickListener?.invoke()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            startIcon?.Composable()
            startText?.let {
                // The small start padding keeps the text apart from the start icon.
                KalugaLabel.Plain(it, TextStyles.toolBarText).toComposable(Modifier.padding(start = LayoutConstants.paddingSmall.dp))
            }
        }
        // With no title, the two weighted groups share the full width half and half.
        title?.let { KalugaLabel.Plain(it, TextStyles.title).toComposable() }
        Row(
            modifier = Modifier
                .weight(1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    endItemClickListener?.invoke()
                },
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // The text comes before the icon here, the mirror of the start group's order.
            endText?.let { KalugaLabel.Plain(it, TextStyles.toolBarText).toComposable() }
            endIcon?.Composable()
        }
    }
}
