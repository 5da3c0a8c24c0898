/*
 * Renders a list of selectable items as a padded, rounded column in which each row shows the
 * item's label and a trailing image, styled by whether that item is selected. The list extension
 * builds a LazyColumn and hands each entry to the single-item extension, adding a divider below
 * it. Tapping a row passes the wrapped item to onItemSelected. Selection state is not changed
 * here, so the caller must supply an updated list before a new highlight appears.
 */
package bike.x.admin.ui.layouts.bikeActions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import bike.x.admin.shared.common.model.ui.IdentifiableItem
import bike.x.admin.shared.common.model.ui.Selectable
import bike.x.admin.shared.common.utils.resources.Images
import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.shared.common.utils.resources.TextStyles
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.composeThemedColor
import bike.x.admin.ui.utils.toComposable

import com.splendo.kaluga.resources.tinted
import com.splendo.kaluga.resources.compose.Composable
import com.splendo.kaluga.resources.view.KalugaLabel

@Composable
fun List<Selectable<IdentifiableItem>>.toComposable(
    onItemSelected: (IdentifiableItem) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .padding(
                horizontal = LayoutConstants.paddingMedium.dp,
                vertical = LayoutConstants.paddingLarge.dp
            )
            .background(
                LocalAppColors.current.surfaceColor.composeThemedColor(),
                RoundedCornerShape(LayoutConstants.cornerRadiusSmall.dp)
            )
    ) {
        // The labelled receiver refers to the list, because a plain this inside the LazyColumn
        // block would be the list scope. A divider follows every row, including the last one.
        items(this@toComposable) {
            it.toComposable(onItemSelected)
            Divider(
                color = LocalAppColors.current.backgroundColor.composeThemedColor()
            )
        }
    }
}

@Composable
fun Selectable<IdentifiableItem>.toComposable(
    onItemSelected: (IdentifiableItem) -> Unit
) {
    // Remembering the interaction source keeps the same instance across recompositions. Passing
    // indication = null below means a tap shows no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val modifier = Modifier
        .fillMaxWidth()
        .padding(LayoutConstants.paddingLarge.dp)
        .clickable(interactionSource = interactionSource, indication = null) {
            onItemSelected(item)
        }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val textStyle = if(isSelected) TextStyles.titleAlt else TextStyles.title
        // This colour only tints the trailing image. The label's appearance changes only through
        // textStyle.
        val color = if(isSelected) LocalAppColors.current.blue else LocalAppColors.current.onBackground
        KalugaLabel.Plain(
            item.label,
            textStyle
        ).toComposable(
            Modifier
                .padding(end = LayoutConstants.paddingSmall.dp)
        )

        // The weighted spacer takes up the remaining width, which pushes the image to the row's
        // end.
        Spacer(Modifier.weight(1f))

        Images.next.tinted(color).Composable(
            null,
            modifier = Modifier
        )
    }
}
