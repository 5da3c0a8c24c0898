/*
 * Wraps an AuthState flow as a Flow of AuthState.SignedIn; each collection collects the source
 * afresh and routes every value through FilterSignedInCollector, which decides what reaches the
 * downstream collector.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.common.services.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BikeDetailsViewModelSignedInFlow(private val flow: Flow<AuthState>): Flow<AuthState.SignedIn> {
    override suspend fun collect(collector: FlowCollector<AuthState.SignedIn>) {
        flow.collect(FilterSignedInCollector<AuthState.SignedIn>(collector = collector))
    }
}
