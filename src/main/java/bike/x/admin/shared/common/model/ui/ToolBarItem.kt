/*
 * Describes a toolbar: an optional title plus start and end slots, each with optional text, a
 * tinted icon and a click listener.
 */
package bike.x.admin.shared.common.model.ui

import com.splendo.kaluga.resources.TintedImage

data class ToolBarItem(
    val title: String? = null,
    val startText: String? = null,
    val startIcon: TintedImage? = null,
    val startItemClickListener: (() -> Unit)? = null,
    val endText: String? = null,
    val endIcon: TintedImage? = null,
    val endItemClickListener: (() -> Unit)? = null,
)
