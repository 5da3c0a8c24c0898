/*
 * Drives a bike-picking screen: it fills an observable bike list page by page from the bike
 * service, or replaces the list with one bike when a search id is entered, and navigates on
 * selection. Every full reload goes through loadFirstPage, which holds the pageLoading mutex while
 * it clears the token, query and list and then fetches. loadNextPage appends only when a token
 * exists, the query is empty and the mutex is free. Each fetch shows the HUD, dismisses it on a
 * success or error response and then clears the refreshing flag.
 */
package bike.x.admin.shared.bikeSelection.viewModel

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.services.BikeService
import bike.x.admin.shared.common.model.bike.Bike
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
import com.splendo.kaluga.logging.debug
import com.splendo.kaluga.resources.TintedImage
import com.splendo.kaluga.resources.tinted
import com.splendo.kaluga.resources.view.KalugaLabel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SelectBikeViewModel(
    val alertBuilder: BaseAlertPresenter.Builder,
    val hudBuilder: BaseHUD.Builder
) : BaseLifecycleViewModel(alertBuilder, hudBuilder), KoinComponent {

    /**
     * Null before the first page is requested; after each successful page it holds the response's
     * token, and loadNextPage does nothing while it is null.
     */
    private var nextPageToken: String? = null
    /**
     * Keeps a first-page reset and a next-page load from running at once, since both write the
     * token and the list.
     */
    private val pageLoading = Mutex()
    private val navigator: MainRoutingNavigator by inject()
    private val colors: Colors by inject()
    private val bikesService: BikeService by inject()
    private val hud = hudBuilder.build(coroutineScope)

    val toolbarItem = ToolBarItem(
        title = "Select Bike",
        startText = "Back",
        startIcon = Images.back.tinted(colors.blue),
        startItemClickListener = { navBack() },
        endText = "Profile",
        endIcon = Images.profile.tinted(colors.onBackground),
        endItemClickListener = { onProfileClicked() },
    )

    val searchLeadingIcon: TintedImage = Images.search.tinted(colors.onBackground)
    val searchTrailingIcon: TintedImage = Images.cancel.tinted(colors.onBackground)
    val searchLabel: KalugaLabel.Plain = KalugaLabel.Plain("Enter bike id", TextStyles.default)
    val searchPlaceholder: KalugaLabel.Plain = KalugaLabel.Plain("Search..", TextStyles.default)

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: FlowInitializedObservable<Boolean> = _isRefreshing.toInitializedObservable(coroutineScope)

    private val _bikeItems = MutableStateFlow<List<Bike>>(emptyList())
    val bikeItems: FlowInitializedObservable<List<Bike>> = _bikeItems.toInitializedObservable(coroutineScope)

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlowInitializedSubject<String> = _searchQuery.toInitializedSubject(coroutineScope)

    init {
        loadFirstPage()
    }

    /**
     * The flag is reset to false at the end of loadBikes or loadBike, whatever the response.
     */
    fun refresh() {
        _isRefreshing.value = true
        onSearch()
    }

    fun onSearch() {
        val query = searchQuery.current

        // An empty or null query reloads the unfiltered first page; any other text is looked up as
        // a single bike id.
        if (query.isNullOrEmpty()) {
            loadFirstPage()
        } else {
            coroutineScope.launch {
                // Non-null here because this branch is taken only for a non-empty query; this
                // lookup does not take the pageLoading mutex.
                loadBike(query!!)
            }
        }
    }

    /**
     * loadFirstPage also posts an empty query, so the search field is emptied too.
     */
    fun clearSearch() {
        loadFirstPage()
    }

    fun onBikeSelected(item: IdentifiableItem) {
        // Throws if the item is not a Bike, so callers must pass entries taken from bikeItems.
        val bike = item as Bike
        navigator.navigate(MainRoutingNavigator.RoutingState.BikeDetails(bike))
    }

    internal fun onProfileClicked() {
        navigator.navigate(MainRoutingNavigator.RoutingState.Profile)
    }

    private fun loadFirstPage() {
        // withLock waits rather than skipping, so a reset always runs, after any next-page load
        // that is in progress.
        coroutineScope.launch { pageLoading.withLock {
            nextPageToken = null
            // An empty query lets loadNextPage page again.
            searchQuery.post("")
            // Cleared first because loadBikes appends rather than replaces.
            _bikeItems.value = emptyList()
            loadBikes()
        } }
    }

    fun loadNextPage() {
        coroutineScope.launch {
            // Paging only applies to the unfiltered list, and not while a page is loading
            if (nextPageToken != null && searchQuery.current.isEmpty() && pageLoading.tryLock()) {
                // The finally block releases the lock even if loadBikes throws; tryLock fails at
                // once when held, so overlapping calls are dropped, not queued.
                try { loadBikes() } finally { pageLoading.unlock() }
            }
        }
    }

    private suspend fun loadBikes() {
        hud.present()
        val response = bikesService.getBikes(nextPageToken)
        when (response) {
            is ApiResponse.Success -> {
                hud.dismiss()
                nextPageToken = response.body.nextPageToken
                // Appends: with 20 bikes shown and a page of 20, the list grows to 40.
                _bikeItems.value += response.body.bikes
            }
            is ApiResponse.Error -> {
                hud.dismiss()
                handleApiError(response, alertBuilder)
            }
            else -> {}
        }
        _isRefreshing.value = false
    }

    private suspend fun loadBike(bikeId: String) {
        hud.present()
        val response = bikesService.getBike(bikeId)
        when (response) {
            is ApiResponse.Success -> {
                hud.dismiss()
                debug("Bike found: ${response.body}")
                // Replaces the list with the single match; nextPageToken is left as it was, but
                // paging stays off while the query is non-empty.
                _bikeItems.value = listOf(response.body)
            }
            is ApiResponse.Error -> {
                hud.dismiss()
                handleApiError(response, alertBuilder)
            }
            else -> {}
        }
        _isRefreshing.value = false
    }

    internal fun navBack() {
        navigator.navigate(MainRoutingNavigator.RoutingState.SelectMerchant)
    }
}
