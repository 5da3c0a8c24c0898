/*
 * Backs a searchable list for one action step in which exactly one item can be chosen. A subclass
 * fetches its rows in loadData and passes them to onDataLoaded, which fills both an unfiltered
 * cache and the list shown to the view. search narrows the shown list by a case-insensitive label
 * match but keeps the selected entry visible. Selecting an item marks it in both lists and reports
 * its id to the step, wrapped in a result type that depends on the step's kind. API errors are
 * shown as an alert with a single OK button.
 */
package bike.x.admin.shared.bikeActions.viewModel.steps

import bike.x.admin.shared.api.apiResponseErrorToDialogText
import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.bikeActions.model.ActionStep
import bike.x.admin.shared.bikeActions.model.StepResult
import bike.x.admin.shared.common.model.ui.IdentifiableItem
import bike.x.admin.shared.common.model.ui.Selectable
import bike.x.admin.shared.common.utils.resources.Colors
import bike.x.admin.shared.common.utils.resources.Images
import bike.x.admin.shared.common.utils.resources.TextStyles

import com.splendo.kaluga.alerts.Alert
import com.splendo.kaluga.alerts.BaseAlertPresenter
import com.splendo.kaluga.alerts.buildAlert
import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.architecture.observable.StateFlowInitializedSubject
import com.splendo.kaluga.architecture.observable.toInitializedObservable
import com.splendo.kaluga.architecture.observable.toInitializedSubject
import com.splendo.kaluga.hud.BaseHUD
import com.splendo.kaluga.hud.build
import com.splendo.kaluga.logging.debug
import com.splendo.kaluga.resources.tinted
import com.splendo.kaluga.resources.TintedImage
import com.splendo.kaluga.resources.view.KalugaLabel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseSingleSelectionStepViewController(
    private val step: ActionStep.SingleSelectionActionStep<*>,
    private val alertBuilder: BaseAlertPresenter.Builder,
    private val hudBuilder: BaseHUD.Builder,
    coroutineScope: CoroutineScope,
) :
    StepViewController(coroutineScope),
    KoinComponent {
    private val colors by inject<Colors>()
    protected val hud = hudBuilder.build(coroutineScope)

    protected abstract val searchLabelText: String
    val searchLabel by lazy { KalugaLabel.Plain(searchLabelText, TextStyles.default) }
    val searchPlaceholder = KalugaLabel.Plain("Search..", TextStyles.default)
    /**
     * The `!!` makes construction throw if tinting returns null.
     */
    val searchLeadingIcon: TintedImage = Images.search.tinted(colors.onBackground)!!
    val searchTrailingIcon: TintedImage = Images.cancel.tinted(colors.onBackground)!!

    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.toInitializedSubject(coroutineScope)

    /**
     * Full, unfiltered list. Selection is mirrored here, so the choice survives search and
     * clearSearch, which both rebuild the shown list from this cache.
     */
    private var cachedItems = mutableListOf<Selectable<IdentifiableItem>>()
    private val _items = MutableStateFlow(listOf<Selectable<IdentifiableItem>>())
    val items = _items.toInitializedObservable(coroutineScope)

    fun search() {
        val query = searchQuery.current
        // Selected items stay visible regardless of the query
        val filtered = cachedItems.filter {
            it.item.contains(query) || it.isSelected
        }
        // The view gets copies, so changing a shown entry does not change the cached one. That is
        // why onItemSelected writes the selection to both lists.
        _items.value = filtered.map { it.copy() }
    }

    fun clearSearch() {
        _searchQuery.value = ""
        // Restores every cached row, with the current selection, whatever the old query was.
        _items.value = cachedItems.map { it.copy() }
    }

    fun onItemSelected(item: IdentifiableItem) {
        debug("User selected item: $item")
        val items = _items.value.toMutableList()
        items.forEach { it.isSelected = false }
        // Finds the chosen row by id among the rows shown now. The `!!` throws if a search has
        // hidden it.
        val updated = items.find { it.item.id == item.id }?.copy()!!
        // indexOf relies on equality. The copy is made after every flag was cleared, so it matches
        // its original. The flag is set only after the index is found.
        val index = _items.value.indexOf(updated)
        updated.isSelected = true
        items[index] = updated
        cachedItems.forEach { it.isSelected = false }
        // Keeps the cache in step, so a later search or clear shows the same selection.
        cachedItems.find { it.item.id == item.id }?.isSelected = true
        _items.value = items.toList()

        // The step's kind picks the result type, and each branch passes the same item id.
        when (step) {
            is ActionStep.SingleSelectionActionStep.SelectParkingSpot -> {
                step.onResultSelected(
                    StepResult.IdStepResult.ParkingSpotIdStepResult(
                        item.id,
                    ),
                )
            }

            is ActionStep.SingleSelectionActionStep.SelectSubscription -> {
                step.onResultSelected(
                    StepResult.IdStepResult.SubscriptionIdStepResult(
                        item.id,
                    ),
                )
            }

            is ActionStep.SingleSelectionActionStep.SelectUser -> {
                step.onResultSelected(
                    StepResult.IdStepResult.UserIdStepResult(
                        item.id,
                    ),
                )
            }
        }
    }

    protected fun onDataLoaded(data: List<Selectable<IdentifiableItem>>) {
        val preSelection = step.preSelection
        // Replaces any earlier cache. If the step has a preselection whose id is in the data, for
        // example id 7, that row is selected through onItemSelected, which also reports it to the
        // step. If preSelection is null or no id matches, nothing is selected.
        cachedItems = data.toMutableList()
        _items.value = cachedItems.map { it.copy() }
        cachedItems
            .firstOrNull { it.item.id == preSelection?.id }
            ?.let { onItemSelected(it.item) }
    }

    protected abstract fun loadData()

    /**
     * The match ignores case. An empty query matches every label.
     */
    private fun IdentifiableItem.contains(stringMatch: String) = label.contains(stringMatch, true)

    suspend fun handleApiError(error: ApiResponse.Error) {
        // The first value of the pair is used as the title and the second as the message.
        val errorDialogInfo = apiResponseErrorToDialogText(error)
        val alert = alertBuilder.buildAlert(coroutineScope) {
            setTitle(errorDialogInfo.first)
            setMessage(errorDialogInfo.second)
            addActions(
                listOf(
                    Alert.Action("OK", Alert.Action.Style.DEFAULT) {},
                ),
            )
        }
        alert.show()
    }
}
