/*
 * Maps a flow of FbUser to display-name labels; every collection re-collects upstream through
 * ProfileViewModelNameLabelCollector, emitting one label per user.
 */
package bike.x.admin.shared.profile.viewModel

import bike.x.admin.shared.auth.model.FbUser
import com.splendo.kaluga.resources.view.KalugaLabel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProfileViewModelNameLabelFlow(private val upstream: Flow<FbUser>) : Flow<KalugaLabel.Plain> {

    override suspend fun collect(collector: FlowCollector<KalugaLabel.Plain>) {
        upstream.collect(ProfileViewModelNameLabelCollector(collector))
    }

}
