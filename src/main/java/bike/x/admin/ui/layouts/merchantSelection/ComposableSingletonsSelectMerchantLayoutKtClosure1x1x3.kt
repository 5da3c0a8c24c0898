package bike.x.admin.ui.layouts.merchantSelection

internal object ComposableSingletonsSelectMerchantLayoutKtClosure1x1x3 : () -> Unit {
    override fun invoke() {}
}
