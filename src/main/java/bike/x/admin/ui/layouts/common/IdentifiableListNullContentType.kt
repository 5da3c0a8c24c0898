/*
 * Content-type function that ignores its item and always returns null.
 */
package bike.x.admin.ui.layouts.common

object IdentifiableListNullContentType : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
