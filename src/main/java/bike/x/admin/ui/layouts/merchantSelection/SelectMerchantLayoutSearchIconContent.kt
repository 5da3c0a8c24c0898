/*
 * Draws the view model's leading search icon as a composable that starts a search through
 * SearchIconClick when tapped. It follows the clear-icon content but uses the leading icon, the
 * "Search" string and onSearch.
 */
package bike.x.admin.ui.layouts.merchantSelection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import bike.x.admin.shared.merchantSelection.viewModel.SelectMerchantViewModel

import com.splendo.kaluga.resources.TintedImage
import bike.x.admin.ui.utils.Composable
import com.splendo.kaluga.resources.compose.Composable

internal class SelectMerchantLayoutSearchIconContent(private val viewModel: SelectMerchantViewModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val searchLeadingIcon: TintedImage = viewModel.searchLeadingIcon
        // Remembered so one interaction source lasts across recompositions; passing it with a null
        // indication removes the press highlight.
        val source = remember { MutableInteractionSource() }
        searchLeadingIcon.Composable(
            null,
            "Search",
            Modifier.clickable(interactionSource = source, indication = null, onClick = SearchIconClick(viewModel))
        )
    }
}
