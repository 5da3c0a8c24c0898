/*
 * Sealed base for step controllers, holding the coroutine scope they launch work in.
 */
package bike.x.admin.shared.bikeActions.viewModel.steps

import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent

sealed class StepViewController(
    protected val coroutineScope: CoroutineScope
) : KoinComponent
