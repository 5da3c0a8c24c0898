/*
 * Builds the permission flow from a fixed permission list and merchant m1, named Amsterdam Bikes,
 * and reads its first value. No app or server runs here.
 */
package bike.x.admin

import bike.x.admin.shared.common.model.Merchant
import bike.x.admin.shared.common.model.Permission
import bike.x.admin.shared.common.services.AuthServiceImpDamageReportPermissionFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The damage-report permission (BROKEN status, broken step of End journey): for all merchants, or for the one named. */
class DamageReportPermissionTest {
    private fun allows(vararg permissions: Permission) = runBlocking {
        AuthServiceImpDamageReportPermissionFlow(flowOf(permissions.toList()), Merchant("m1", "Amsterdam Bikes")).first()
    }

    @Test
    fun grantedPerMerchantOrForAll() {
        assertEquals(true, allows(Permission("report_bike_defect_details", null)))
        assertEquals(true, allows(Permission("report_bike_defect_details", "Amsterdam Bikes")))
        // The permission's second field is matched against the merchant's name. Null passes for
        // any merchant, another name fails, and view_bikes does not grant it.
        assertEquals(false, allows(Permission("report_bike_defect_details", "Rotterdam Rides")))
        assertEquals(false, allows(Permission("view_bikes", null)))
    }
}
