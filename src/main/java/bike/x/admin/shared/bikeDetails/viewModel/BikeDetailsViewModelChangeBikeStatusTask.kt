/*
 * Opens a bike status action sheet after checking whether damage reports are allowed for the
 * selected merchant.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.common.model.bike.Bike
import com.splendo.kaluga.alerts.buildActionSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class BikeDetailsViewModelChangeBikeStatusTask(private val bike: Bike, private val model: BikeDetailsViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The status comes from the bike given at construction, not from the model.
        val currentStatus = bike.status
        // This suspends until the permission flow emits, and first() throws if the flow completes
        // without a value.
        val hasDamageReportPermission =  model.authService
            .hasDamageReportPermission(model.merchantService.selectedMerchant)
            .first()

        // The sheet is built in the given scope and shown immediately.
        model.alertBuilder.buildActionSheet(scope, BuildBikeStatusSheet(hasDamageReportPermission, currentStatus, model, bike)).show()
    }
}
