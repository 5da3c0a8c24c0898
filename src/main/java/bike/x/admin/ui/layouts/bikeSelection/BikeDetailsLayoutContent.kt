/*
 * Renders the bike details screen as a composable lambda whose receiver is a BikeDetailsViewModel,
 * so callers invoke it on the view model. The toolbar is drawn first, then the three state flows
 * are collected and each current value is turned into UI.
 */
package bike.x.admin.ui.layouts.bikeSelection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier

import bike.x.admin.shared.bikeDetails.viewModel.BikeDetailsViewModel
import bike.x.admin.ui.views.toComposable

internal object BikeDetailsLayoutContent {
    // Toolbar followed by the journey, bike and lock details, stacked in a scrollable column
    val bikeDetailsContent: @Composable BikeDetailsViewModel.() -> Unit = {
        Column(Modifier.verticalScroll(rememberScrollState())) {
            toolbarItem.toComposable()
            // collectAsState subscribes to each StateFlow and recomposes the column whenever it
            // emits a new value.
            val bikeDetails by bikeState.stateFlow.collectAsState()
            val journeyDetails by journeyState.stateFlow.collectAsState()
            val lockDetails by lockState.stateFlow.collectAsState()
            // Journey details are drawn before bike details, even though bike state is collected
            // first.
            journeyDetails.toComposable()
            bikeDetails.toComposable()
            lockDetails.toComposable()
        }
    }
}
