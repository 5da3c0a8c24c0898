package bike.x.admin.ui.layouts.bikeSelection

import androidx.compose.foundation.text.KeyboardActionScope

import bike.x.admin.shared.bikeSelection.viewModel.SelectBikeViewModel

/**
 * Keyboard action that starts a search on the view model.
 */
internal class SelectBikeLayoutKeyboardSearchAction(private val viewModel: SelectBikeViewModel) : (KeyboardActionScope) -> Unit {
    /**
     * The keyboard action scope is unused, so any search key press calls onSearch.
     */
    override fun invoke(scope: KeyboardActionScope) = viewModel.onSearch()
}
