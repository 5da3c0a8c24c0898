/*
 * Describes a button: an optional label and icon, enabled by default, and a required click action.
 */
package bike.x.admin.shared.common.model.ui

import com.splendo.kaluga.resources.KalugaImage
import com.splendo.kaluga.resources.view.KalugaLabel

data class ButtonItem(
    val label: KalugaLabel.Plain? = null,
    val icon: KalugaImage? = null,
    val enabled: Boolean = true,
    val onClick: () -> Unit,
)
