package bike.x.admin.ui.layouts.bikeActions

// Maps an item index to the key produced for the item at that index.
class SelectableItemViewItemKeyOfIndex(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException for an index outside items. The element passed to key may
     * be null.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
