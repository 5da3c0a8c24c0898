package bike.x.admin.ui.layouts.bikeSelection

import bike.x.admin.shared.bikeSelection.viewModel.SelectBikeViewModel

/**
 * Bound reference to SelectBikeViewModel.loadNextPage.
 */
internal class SelectBikeLayoutLoadNextPageAction(private val receiver: Any) : () -> Unit {
    override fun invoke() {
        (receiver as SelectBikeViewModel).loadNextPage()
    }
}
