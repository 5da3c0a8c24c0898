/*
 * Turns each incoming value into a plain, default-styled label of the user's display name, using
 * an empty string for a null name. Values must be FbUser, or the cast throws.
 */
package bike.x.admin.shared.profile.viewModel

import bike.x.admin.shared.auth.model.FbUser
import bike.x.admin.shared.common.utils.resources.TextStyles
import com.splendo.kaluga.resources.view.KalugaLabel
import kotlinx.coroutines.flow.FlowCollector

class ProfileViewModelNameLabelCollector<T>(val collector: FlowCollector<KalugaLabel.Plain>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val user = value as FbUser
        val model = KalugaLabel.Plain(user.displayName ?: "", TextStyles.default)
        collector.emit(model)
    }
}
