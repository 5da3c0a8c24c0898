package bike.x.admin.ui.layouts.common

object IdentifiableListToComposableInvokeInlinedItemsDefaultClosure1x1x1 : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
