/*
 * Looks up the item at an index and returns the key function's result for it.
 */
package bike.x.admin.ui.layouts.common

class IdentifiableListItemKeyOfIndex(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    return key.invoke(items[index])
  }
}
