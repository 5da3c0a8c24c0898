/*
 * Wraps a SelectBikeViewModel as a function value, so item selection can be passed wherever an
 * (IdentifiableItem) -> Unit callback is expected.
 */
package bike.x.admin.ui.layouts.bikeSelection

import bike.x.admin.shared.bikeSelection.viewModel.SelectBikeViewModel
import bike.x.admin.shared.common.model.ui.IdentifiableItem

/**
 * Bound reference to SelectBikeViewModel.onBikeSelected.
 */
internal class SelectBikeLayoutBikeSelectedAction(
    private val viewModel: SelectBikeViewModel,
) : (IdentifiableItem) -> Unit {
    override fun invoke(item: IdentifiableItem) {
        viewModel.onBikeSelected(item)
    }
}
