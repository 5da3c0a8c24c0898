package bike.x.admin.ui.layouts.bikeSelection

import bike.x.admin.shared.bikeSelection.viewModel.SelectBikeViewModel

/**
 * Bound reference to SelectBikeViewModel.refresh.
 */
internal class ComposableSingletonsSelectBikeLayoutKtClosure1x1x4(private val receiver: Any) : () -> Unit {
    override fun invoke() {
        (receiver as SelectBikeViewModel).refresh()
    }
}
