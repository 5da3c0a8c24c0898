package bike.x.admin.shared.bikeActions.viewModel

/**
 * Calls [BikeActionViewModel.onNext] on the given view model.
 */
internal class BikeActionViewModelNextButtonAction(private val viewModel: BikeActionViewModel) : () -> Unit {
    /**
     * Holds the view model so the action can be passed where a plain () -> Unit is expected.
     */
    override fun invoke() {
        viewModel.onNext()
    }
}
