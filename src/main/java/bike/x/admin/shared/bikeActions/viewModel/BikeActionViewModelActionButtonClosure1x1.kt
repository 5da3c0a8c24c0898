package bike.x.admin.shared.bikeActions.viewModel

/**
 * Calls [BikeActionViewModel.onNext] on the given view model.
 */
internal class BikeActionViewModelActionButtonClosure1x1(private val viewModel: BikeActionViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onNext()
    }
}
