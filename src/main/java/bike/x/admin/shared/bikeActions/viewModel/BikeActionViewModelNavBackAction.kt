package bike.x.admin.shared.bikeActions.viewModel

/**
 * Calls [BikeActionViewModel.navBack] on the given view model.
 */
internal class BikeActionViewModelNavBackAction(private val viewModel: BikeActionViewModel) : () -> Unit {
    /**
     * Holds the view model so the action can be passed where a plain () -> Unit is expected.
     */
    override fun invoke() {
        viewModel.navBack()
    }
}
