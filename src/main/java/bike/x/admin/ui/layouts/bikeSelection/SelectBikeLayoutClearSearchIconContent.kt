/*
 * Draws the search field's clear icon from the view model's searchTrailingIcon and makes it
 * clickable, forwarding each tap to clearSearch.
 */
package bike.x.admin.ui.layouts.bikeSelection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import bike.x.admin.shared.bikeSelection.viewModel.SelectBikeViewModel

import bike.x.admin.ui.utils.Composable
import com.splendo.kaluga.resources.compose.Composable

/**
 * Trailing icon of the search field; clicking it clears the search.
 */
internal class SelectBikeLayoutClearSearchIconContent(private val viewModel: SelectBikeViewModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // With indication set to null the tap shows no press feedback, and the remembered
        // MutableInteractionSource keeps one interaction source across recompositions instead of
        // creating a new one each time.
        viewModel.searchTrailingIcon.Composable(
            contentDescription = null,
            word = "Clear",
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                viewModel.clearSearch()
            },
        )
    }
}
