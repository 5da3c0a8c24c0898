/*
 * Draws the view model's trailing search icon as a composable that calls clearSearch through
 * ClearSearchClick when tapped. The class is itself the composable content lambda, so a caller can
 * pass an instance wherever a composable slot is expected.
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

internal class SelectMerchantLayoutClearSearchIconContent(private val viewModel: SelectMerchantViewModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val searchTrailingIcon: TintedImage = viewModel.searchTrailingIcon
        // Remembered so the same interaction source survives recomposition; with indication set to
        // null, taps show no press feedback.
        val source = remember { MutableInteractionSource() }
        searchTrailingIcon.Composable(
            null,
            "Clear",
            Modifier.clickable(interactionSource = source, indication = null, onClick = ClearSearchClick(viewModel))
        )
    }
}
