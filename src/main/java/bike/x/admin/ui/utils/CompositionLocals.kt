/*
 * Gives composables the app colors; without a provider, readers get a default-constructed
 * AppColors.
 */
package bike.x.admin.ui.utils

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import bike.x.admin.shared.common.utils.resources.AppColors

val LocalAppColors: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf { AppColors() }
