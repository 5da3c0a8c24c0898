/*
 * Base for listed items that have an id and a label; toDefaultSelectable wraps an item as
 * unselected.
 */
package bike.x.admin.shared.common.model.ui

abstract class IdentifiableItem {
    abstract val id: String
    abstract val label: String

    fun toDefaultSelectable(): Selectable<IdentifiableItem> = Selectable(this, false)
}
