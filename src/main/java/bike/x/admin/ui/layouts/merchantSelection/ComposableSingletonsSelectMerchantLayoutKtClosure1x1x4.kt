package bike.x.admin.ui.layouts.merchantSelection

internal object ComposableSingletonsSelectMerchantLayoutKtClosure1x1x4 : () -> Unit {
    override fun invoke() {}
}
