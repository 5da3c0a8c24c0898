/*
 * Callable action that asks the given profile view model to navigate back when invoked.
 */
package bike.x.admin.shared.profile.viewModel

internal class ProfileViewModelToolbarItemAction(private val viewModel: ProfileViewModel) :
    () -> Unit {

    override fun invoke() {
        this.viewModel.navBack()
    }

}
