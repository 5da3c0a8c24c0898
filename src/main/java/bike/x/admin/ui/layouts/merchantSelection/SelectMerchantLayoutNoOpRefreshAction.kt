/*
 * Refresh action whose invoke does nothing, for places that need a function value.
 */
package bike.x.admin.ui.layouts.merchantSelection

internal object SelectMerchantLayoutNoOpRefreshAction : () -> Unit {
    override fun invoke() {}
}
