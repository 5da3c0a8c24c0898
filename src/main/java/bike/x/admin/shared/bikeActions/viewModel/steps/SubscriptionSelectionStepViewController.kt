/*
 * Loads the subscriptions of the user named by the step and feeds them into the shared
 * single-selection flow from BaseSingleSelectionStepViewController. Loading starts as soon as the
 * object is built. A HUD is shown while the request runs, then results go to onDataLoaded and
 * failures go to handleApiError.
 */
package bike.x.admin.shared.bikeActions.viewModel.steps

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.services.SubscriptionService
import bike.x.admin.shared.bikeActions.model.ActionStep
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.hud.BaseHUD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SubscriptionSelectionStepViewController(
    private val step: ActionStep.SingleSelectionActionStep.SelectSubscription,
    alertBuilder: BaseAlertPresenter.Builder,
    hudBuilder: BaseHUD.Builder,
    coroutineScope: CoroutineScope,
) : BaseSingleSelectionStepViewController(
    step,
    alertBuilder,
    hudBuilder,
    coroutineScope
), KoinComponent {

    override val searchLabelText: String = "Select user subscription"

    private val subscriptionService by inject<SubscriptionService>()

    init {
        // This runs after the base constructor, and after searchLabelText and the lazy
        // subscriptionService delegate are set up, because those properties are declared above
        // this block.
        loadData()
    }

    override fun loadData() {
        coroutineScope.launch {
            hud.present()
            val response = subscriptionService.getSubscriptions(step.userId)
            when (response) {
                is ApiResponse.Success -> {
                    // The HUD is dismissed in both branches before the response is handled, so it
                    // closes whether the request succeeds or fails.
                    hud.dismiss()
                    val subscriptions = response.body.subscriptions
                    onDataLoaded(subscriptions.map { it.toDefaultSelectable() })
                }
                is ApiResponse.Error -> {
                    hud.dismiss()
                    handleApiError(response)
                }
            }
        }
    }
}
