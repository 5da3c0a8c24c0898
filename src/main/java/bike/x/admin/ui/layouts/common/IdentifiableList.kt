/*
 * Renders lists of IdentifiableItem in Jetpack Compose: the list extension lays out a
 * pull-to-refresh LazyColumn with one row per item plus a trailing page-loading entry, and the
 * item extension draws a single tappable row. Refresh state comes in from an observable's
 * StateFlow, while refresh, selection and next-page requests go back out through the callbacks.
 */
package bike.x.admin.ui.layouts.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import bike.x.admin.shared.common.model.ui.IdentifiableItem
import bike.x.admin.shared.common.utils.resources.Images
import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.shared.common.utils.resources.TextStyles
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.composeThemedColor
import bike.x.admin.ui.utils.toComposable

import com.splendo.kaluga.architecture.observable.FlowInitializedObservable
import com.splendo.kaluga.resources.compose.Composable
import com.splendo.kaluga.resources.tinted
import com.splendo.kaluga.resources.view.KalugaLabel

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun List<IdentifiableItem>.toComposable(
    onItemSelected: (IdentifiableItem) -> Unit,
    loadNextPage: () -> Unit,
    isRefreshing: FlowInitializedObservable<Boolean>,
    refresh: () -> Unit,
) {
    // Collected as Compose state so that a change in the observable recomposes the indicator; the
    // StateFlow's current value supplies the first frame.
    val refreshing by isRefreshing.stateFlow.collectAsState()
    // A pull past the threshold calls refresh; the indicator then follows refreshing, which the
    // observable must turn true and later false for the spinner to show and hide.
    val pullRefreshState = rememberPullRefreshState(refreshing, refresh)

    Box(Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalAppColors.current.surfaceColor.composeThemedColor())
        ) {
            // One lazy entry per list index, with content types from the index-based helper so
            // that Compose can reuse compositions of the same type.
            items(
                size,
                contentType = IdentifiableListContentTypeOfIndex(
                    IdentifiableListNullContentType,
                    this@toComposable
                )
            ) {
                // The item-content helper is invoked with the LazyItemScope and the index of the
                // entry being composed.
                IdentifiableListItemContent(this@toComposable, onItemSelected)(this, it)
            }
            // Added after the item entries even when the list is empty, so the column always holds
            // size plus one entries; for example, 20 items give 21.
            item { IdentifiableListLoadNextPageContent(loadNextPage)(this) }
        }
        // Declared after the LazyColumn, so the Box draws it on top, centred at the top edge.
        PullRefreshIndicator(refreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}

@Composable
fun IdentifiableItem.toComposable(onItemSelected: (IdentifiableItem) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(LayoutConstants.paddingLarge.dp)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                onItemSelected(this)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        KalugaLabel.Plain(label, TextStyles.title).toComposable()
        // The weighted spacer takes all leftover width, pushing the tinted next image to the
        // trailing edge; its null content description keeps it out of accessibility readout.
        Spacer(Modifier.weight(1f))
        Images.next.tinted(LocalAppColors.current.onBackground).Composable(contentDescription = null)
    }
}
