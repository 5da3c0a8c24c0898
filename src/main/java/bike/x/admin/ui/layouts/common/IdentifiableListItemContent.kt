/*
 * Draws the list item at a given index, handing the selection callback to its composable, then
 * draws a themed divider beneath it.
 */
package bike.x.admin.ui.layouts.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import bike.x.admin.shared.common.model.ui.IdentifiableItem
import bike.x.admin.ui.utils.LocalAppColors
import bike.x.admin.ui.utils.composeThemedColor

class IdentifiableListItemContent(
  private val items: List<IdentifiableItem>,
  private val onItemSelected: (IdentifiableItem) -> Unit
) : @Composable
(
  LazyItemScope, Int
) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    items[index].toComposable(onItemSelected)
    // Every row, the last included, gets a divider in the theme's background colour.
    Divider( color = LocalAppColors.current.backgroundColor.composeThemedColor())
  }
}
