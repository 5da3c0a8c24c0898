/*
 * Describes one list row: a label, an optional value, and an optional click action.
 */
package bike.x.admin.shared.bikeDetails.state

import com.splendo.kaluga.resources.view.KalugaLabel

data class DetailRow(
    val startText: KalugaLabel.Plain,
    val endText: KalugaLabel.Plain? = null,
    val onClick: (() -> Unit)? = null
)
