/*
 * Forwards a keyboard action to the view model's onSearch and ignores the KeyboardActionScope, so
 * the keyboard action runs the same search as the search icon.
 */
package bike.x.admin.ui.layouts.merchantSelection

import androidx.compose.foundation.text.KeyboardActionScope

import bike.x.admin.shared.merchantSelection.viewModel.SelectMerchantViewModel

internal class SelectMerchantLayoutKeyboardSearchAction(private val viewModel: SelectMerchantViewModel) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        viewModel.onSearch()
    }
}
