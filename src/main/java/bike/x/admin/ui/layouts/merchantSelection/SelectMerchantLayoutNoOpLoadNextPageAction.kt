/*
 * Load-next-page action whose invoke does nothing, for places that need a function value.
 */
package bike.x.admin.ui.layouts.merchantSelection

internal object SelectMerchantLayoutNoOpLoadNextPageAction : () -> Unit {
    override fun invoke() {}
}
