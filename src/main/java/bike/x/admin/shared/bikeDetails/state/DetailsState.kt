/*
 * Sets the title and rows that every bike and journey state must give.
 */
package bike.x.admin.shared.bikeDetails.state

import com.splendo.kaluga.resources.view.KalugaLabel

sealed class DetailsState {
    abstract val title: KalugaLabel.Plain
    abstract val rowItems: List<DetailRow>
}
