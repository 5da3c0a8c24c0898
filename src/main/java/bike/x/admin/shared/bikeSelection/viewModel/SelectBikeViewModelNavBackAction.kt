package bike.x.admin.shared.bikeSelection.viewModel

/**
 * Function reference to SelectBikeViewModel.navBack(), used by the toolbar item.
 */
internal class SelectBikeViewModelNavBackAction(
    val receiver: SelectBikeViewModel
) : Function0<Unit> {
    /**
     * Keeps a strong reference to the view model.
     */
    override fun invoke() = receiver.navBack()
}
