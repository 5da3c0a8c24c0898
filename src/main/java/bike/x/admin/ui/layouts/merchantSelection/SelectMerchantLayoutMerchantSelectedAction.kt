/*
 * Passes the tapped IdentifiableItem unchanged to the view model's onMerchantSelected, giving list
 * rows a function object to call with their own item.
 */
package bike.x.admin.ui.layouts.merchantSelection

import bike.x.admin.shared.common.model.ui.IdentifiableItem
import bike.x.admin.shared.merchantSelection.viewModel.SelectMerchantViewModel

internal class SelectMerchantLayoutMerchantSelectedAction(private val viewModel: SelectMerchantViewModel) : (IdentifiableItem) -> Unit {
    override fun invoke(item: IdentifiableItem) {
        viewModel.onMerchantSelected(item)
    }
}
