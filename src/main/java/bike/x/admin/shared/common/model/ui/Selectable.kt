package bike.x.admin.shared.common.model.ui

/**
 * customId is computed once, so later isSelected changes leave it unchanged.
 */
data class Selectable<T : IdentifiableItem>(
    val item: T,
    var isSelected: Boolean,
    // Defaults to an id built from the item and its initial selection state
    val customId: String = "$item$isSelected"
)
