package bike.x.admin.ui.layouts.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

// Trailing list item that asks for the next page once it enters composition.
internal class IdentifiableListLoadNextPageContent(
  private val loadNextPage: () -> Unit
) : @Composable
(LazyItemScope) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope) {
    // The key true never changes, so the effect runs once each time the item enters composition.
    // Scrolled away and back, it asks again.
    LaunchedEffect(true) { loadNextPage() }
  }
}
