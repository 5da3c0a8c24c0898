/*
 * Fetches the full user list and offers it through the shared single-selection flow. Unlike
 * subscription loading, no filter is taken from the step. The request starts during construction
 * inside coroutineScope while a HUD covers it. Successes become selectable items through
 * toDefaultSelectable, and failures go to handleApiError.
 */
package bike.x.admin.shared.bikeActions.viewModel.steps

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.services.UserService
import bike.x.admin.shared.bikeActions.model.ActionStep
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.hud.BaseHUD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserSelectionStepViewController(
    step: ActionStep.SingleSelectionActionStep.SelectUser,
    alertBuilder: BaseAlertPresenter.Builder,
    hudBuilder: BaseHUD.Builder,
    coroutineScope: CoroutineScope,
) : BaseSingleSelectionStepViewController(
    step,
    alertBuilder,
    hudBuilder,
    coroutineScope
), KoinComponent {

    private val userService by inject<UserService>()

    override val searchLabelText: String = "Select user"

    init {
        // This works because userService is declared above this block and is injected lazily on
        // its first access inside loadData.
        loadData()
    }

    override fun loadData() {
        coroutineScope.launch {
            hud.present()
            val response = userService.getUsers()
            when (response) {
                is ApiResponse.Success -> {
                    hud.dismiss()
                    val users = response.body.users
                    // Each user maps to one selectable entry, kept in the order the service
                    // returned.
                    onDataLoaded(users.map { it.toDefaultSelectable() })
                }
                is ApiResponse.Error -> {
                    hud.dismiss()
                    handleApiError(response)
                }
            }
        }
    }
}
