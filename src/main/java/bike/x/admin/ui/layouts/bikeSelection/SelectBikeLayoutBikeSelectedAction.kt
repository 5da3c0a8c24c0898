package bike.x.admin.ui.layouts.bikeSelection

import bike.x.admin.shared.bikeSelection.viewModel.SelectBikeViewModel
import bike.x.admin.shared.common.model.ui.IdentifiableItem

/**
 * Bound reference to SelectBikeViewModel.onBikeSelected.
 */
internal class SelectBikeLayoutBikeSelectedAction(
    private val receiver: Any,
) : (IdentifiableItem) -> Unit {
    override fun invoke(item: IdentifiableItem) {
        (receiver as SelectBikeViewModel).onBikeSelected(item)
    }
}
