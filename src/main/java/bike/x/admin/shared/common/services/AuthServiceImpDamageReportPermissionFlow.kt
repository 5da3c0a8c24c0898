/*
 * Turns each emitted permission list into whether the damage-report detail permission applies to
 * the given merchant.
 */
package bike.x.admin.shared.common.services

import bike.x.admin.shared.common.model.Merchant
import bike.x.admin.shared.common.model.Permission

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AuthServiceImpDamageReportPermissionFlow(
    private val upstream: Flow<List<Permission>>,
    private val merchant: Merchant
): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // One Boolean is emitted per upstream list, repeats included. The value is true only for
        // an entry named report_bike_defect_details whose merchant is merchant.name or null, so an
        // empty list gives false.
        upstream.collect { permissions ->
            val canSee = permissions.any { (it.name == "report_bike_defect_details") &&
                    (it.merchant == merchant.name || it.merchant == null) }
            collector.emit(canSee)
        }
    }
}
