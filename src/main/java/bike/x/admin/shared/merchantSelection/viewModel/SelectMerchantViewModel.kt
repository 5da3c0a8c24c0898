/*
 * Drives a merchant-picking screen. On construction it fetches merchants behind a HUD, keeps the
 * full result as a cache and publishes a separate visible list. Search and clear rebuild that
 * visible list from the cache using the current query. Picking a merchant stores it on the
 * injected service and routes to bike selection, and the toolbar's end item routes to the profile.
 * Colors, navigator and service are supplied lazily through Koin injection.
 */
package bike.x.admin.shared.merchantSelection.viewModel

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.services.MerchantService
import bike.x.admin.shared.common.model.Merchant
import bike.x.admin.shared.common.model.ui.IdentifiableItem
import bike.x.admin.shared.common.model.ui.ToolBarItem
import bike.x.admin.shared.common.utils.architecture.handleApiError
import bike.x.admin.shared.common.utils.navigation.MainRoutingNavigator
import bike.x.admin.shared.common.utils.resources.Colors
import bike.x.admin.shared.common.utils.resources.Images
import bike.x.admin.shared.common.utils.resources.TextStyles
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.StateFlowInitializedSubject
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedSubject
import com.splendo.kaluga.architecture.viewmodel.BaseLifecycleViewModel
import com.splendo.kaluga.hud.BaseHUD
import com.splendo.kaluga.hud.build
import com.splendo.kaluga.resources.TintedImage
import com.splendo.kaluga.resources.tinted
import com.splendo.kaluga.resources.view.KalugaLabel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SelectMerchantViewModel(
    val alertBuilder: BaseAlertPresenter.Builder,
    val hudBuilder: BaseHUD.Builder
) :
    BaseLifecycleViewModel(alertBuilder, hudBuilder), KoinComponent {
    private val colors: Colors by inject()
    private val navigator: MainRoutingNavigator by inject()
    private val merchantService: MerchantService by inject()

    /**
     * The HUD is tied to the view model's coroutine scope, the same scope in which loading runs.
     */
    private val hud = hudBuilder.build(coroutineScope)

    val toolbarItem =
        ToolBarItem(
            title = "Select Merchant",
            endText = "Profile",
            endIcon = Images.profile.tinted(colors.onBackground),
            endItemClickListener = { this.onProfileClicked() },
        )

    val searchLabel: KalugaLabel.Plain = KalugaLabel.Plain("Search merchant", TextStyles.default)
    val searchPlaceholder: KalugaLabel.Plain = KalugaLabel.Plain("Search..", TextStyles.default)
    val searchLeadingIcon: TintedImage = Images.search.tinted(colors.onBackground)
    val searchTrailingIcon: TintedImage = Images.cancel.tinted(colors.onBackground)

    private val _isRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isRefreshing: FlowInitializedObservable<Boolean> = _isRefreshing.toInitializedObservable(coroutineScope)

    private val _searchQuery: MutableStateFlow<String> = MutableStateFlow("")
    val searchQuery: StateFlowInitializedSubject<String> = _searchQuery.toInitializedSubject(coroutineScope)

    /**
     * Holds the unfiltered list from the last successful fetch. Every filter starts from it, so
     * narrowing the query and then widening it never loses merchants.
     */
    private val cachedMerchants = MutableStateFlow(listOf<Merchant>())

    private val _merchants: MutableStateFlow<List<Merchant>> = MutableStateFlow(listOf())
    val merchants: FlowInitializedObservable<List<Merchant>> = _merchants.toInitializedObservable(coroutineScope)

    init {
        // loadMerchants is private and called only here, so the list is fetched once per instance.
        loadMerchants()
    }

    private fun loadMerchants() {
        coroutineScope.launch {
            hud.present()
            // Both branches dismiss the HUD first. On error the cached and visible lists keep
            // their previous values, which are empty on a first load.
            when (val response = merchantService.getMerchants()) {
                is ApiResponse.Success -> {
                    hud.dismiss()
                    cachedMerchants.value = response.body.merchants
                    // This replaces the visible list with the full list, so a query typed while
                    // loading is not applied until onSearch runs again.
                    _merchants.value = cachedMerchants.value
                }

                is ApiResponse.Error -> {
                    hud.dismiss()
                    handleApiError(response, alertBuilder)
                }
            }
        }
    }

    fun onSearch() {
        // A null or empty query shows the whole cache. For example, "bi" keeps labels "Bike Shop"
        // and "Mobile" and drops "Cafe".
        val query = searchQuery.current
        if (query.isNullOrEmpty()) {
            _merchants.value = cachedMerchants.value
        } else {
            _merchants.value = cachedMerchants.value.filter {
                it.label.contains(query!!, ignoreCase = true)
            }
        }
    }

    fun clearSearch() {
        // Resets the query and the list directly rather than calling onSearch.
        _searchQuery.value = ""
        _merchants.value = cachedMerchants.value
    }

    fun onMerchantSelected(item: IdentifiableItem) {
        // The item must be a Merchant, otherwise the cast throws ClassCastException.
        val merchant = item as Merchant
        // The selection is stored on the service before navigating.
        merchantService.selectedMerchant = merchant
        navigator.navigate(MainRoutingNavigator.RoutingState.SelectBike)
    }

    private fun onProfileClicked(){
        navigator.navigate(MainRoutingNavigator.RoutingState.Profile)
    }
}
