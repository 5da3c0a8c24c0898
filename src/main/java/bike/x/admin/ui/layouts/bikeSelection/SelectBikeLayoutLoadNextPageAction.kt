/*
 * Adapts SelectBikeViewModel.loadNextPage to a no-argument callback, so it can be passed as a
 * plain () -> Unit.
 */
package bike.x.admin.ui.layouts.bikeSelection

import bike.x.admin.shared.bikeSelection.viewModel.SelectBikeViewModel

/**
 * Bound reference to SelectBikeViewModel.loadNextPage.
 */
internal class SelectBikeLayoutLoadNextPageAction(private val viewModel: SelectBikeViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.loadNextPage()
    }
}
