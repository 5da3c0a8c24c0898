/*
 * Builds a profile screen from a ProfileViewModel that is created once and kept across
 * recompositions by storeAndRemember, with the view model's members in scope inside
 * ViewModelComposable. A toolbar sits on top, followed by a padded column that shows name and
 * email rows and then a sign-out button.
 */
package bike.x.admin.ui.layouts.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import bike.x.admin.shared.common.utils.resources.LayoutConstants
import bike.x.admin.shared.profile.viewModel.ProfileViewModel
import bike.x.admin.ui.utils.toComposable
import bike.x.admin.ui.views.toComposable

import com.splendo.kaluga.architecture.compose.viewModel.ViewModelComposable
import com.splendo.kaluga.architecture.compose.viewModel.storeAndRemember
import com.splendo.kaluga.resources.view.KalugaLabel

@Composable
fun ProfileLayout() = ViewModelComposable(storeAndRemember { ProfileViewModel() }) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        toolbarItem.toComposable()
        Column(
            modifier = Modifier.fillMaxSize().padding(LayoutConstants.paddingLarge.dp),
            verticalArrangement = Arrangement.spacedBy(LayoutConstants.paddingLarge.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // collectAsState recomposes this screen on each new value, and a null value leaves the
            // row out rather than showing an empty label.
            userName.stateFlow.collectAsState().value?.let {
                InfoRow(nameLabel, it)
            }
            userEmail.stateFlow.collectAsState().value?.let {
                InfoRow(emailLabel, it)
            }
            // The weight takes whatever height the full-size column has left, pushing the sign-out
            // button to the bottom.
            Spacer(Modifier.weight(1f))
            signOutButton.toComposable()
        }
    }
}

/**
 * Places a label and its value side by side with medium spacing, both aligned to the top.
 */
@Composable
fun InfoRow(
    label: KalugaLabel.Plain,
    value: KalugaLabel.Plain,
) = Row(
    modifier = Modifier,
    horizontalArrangement = Arrangement.spacedBy(LayoutConstants.paddingMedium.dp),
    verticalAlignment = Alignment.Top,
) {
    label.toComposable()
    value.toComposable()
}
