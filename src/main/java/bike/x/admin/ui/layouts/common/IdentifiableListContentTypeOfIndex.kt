/*
 * Turns an item-based content-type function into an index-based one over the given list.
 */
package bike.x.admin.ui.layouts.common

class IdentifiableListContentTypeOfIndex(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    return contentType.invoke(items[index])
  }
}
