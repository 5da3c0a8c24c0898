/*
 * Fills an alert builder with a status-change sheet. It offers one action per bike status other
 * than the current one. Each action sets the bike to that status through the view model.
 */
package bike.x.admin.shared.bikeDetails.viewModel

import bike.x.admin.shared.common.model.bike.Bike
import bike.x.admin.shared.common.model.bike.BikeStatus
import com.splendo.kaluga.alerts.Alert

internal class BuildBikeStatusSheet(
    private val hasDamageReportPermission: Boolean,
    private val currentStatus: BikeStatus,
    private val model: BikeDetailsViewModel,
    private val bike: Bike
) : (Alert.Builder) -> Unit {
    override fun invoke(builder: Alert.Builder) {
        builder.setTitle("Change bike status")
        BikeStatus.values().filter {
            it != currentStatus
        }.filter {
            // Without damage-report permission, BROKEN is also dropped, so such users are never
            // offered it.
            if (!hasDamageReportPermission) {
                it != BikeStatus.BROKEN
            } else {
                true
            }
        }.map {
            Alert.Action(it.status, action = SetBikeStatusAction(model, bike, it))
        }.let {
            builder.addActions(it)
        }
    }
}
