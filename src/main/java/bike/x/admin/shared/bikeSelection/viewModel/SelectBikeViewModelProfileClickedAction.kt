package bike.x.admin.shared.bikeSelection.viewModel

/**
 * Function reference to SelectBikeViewModel.onProfileClicked(), used by the toolbar item.
 */
internal class SelectBikeViewModelProfileClickedAction(
    val receiver: SelectBikeViewModel
) : Function0<Unit> {
    /**
     * Keeps a strong reference to the view model.
     */
    override fun invoke() = receiver.onProfileClicked()
}
