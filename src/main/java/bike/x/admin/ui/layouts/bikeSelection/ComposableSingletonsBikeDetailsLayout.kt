package bike.x.admin.ui.layouts.bikeSelection

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import bike.x.admin.shared.bikeDetails.viewModel.BikeDetailsViewModel
import bike.x.admin.ui.views.toComposable

internal object ComposableSingletonsBikeDetailsLayout {
    // Toolbar followed by the journey, bike and lock details, stacked in a column
    val bikeDetailsContent: @Composable BikeDetailsViewModel.() -> Unit = {
        Column {
            toolbarItem.toComposable()
            val bikeDetails by bikeState.stateFlow.collectAsState()
            val journeyDetails by journeyState.stateFlow.collectAsState()
            val lockDetails by lockState.stateFlow.collectAsState()
            journeyDetails.toComposable()
            bikeDetails.toComposable()
            lockDetails.toComposable()
        }
    }
}
