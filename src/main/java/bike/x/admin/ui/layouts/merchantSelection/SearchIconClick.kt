/*
 * Wraps the view model's onSearch call as a no-argument function for the search icon's click.
 */
package bike.x.admin.ui.layouts.merchantSelection

import bike.x.admin.shared.merchantSelection.viewModel.SelectMerchantViewModel

internal class SearchIconClick(private val viewModel: SelectMerchantViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onSearch()
    }
}
