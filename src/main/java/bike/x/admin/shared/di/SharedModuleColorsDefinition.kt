/*
 * Koin definition that returns AppColors under the Colors type, ignoring scope and parameters.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.common.utils.resources.AppColors
import bike.x.admin.shared.common.utils.resources.Colors
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleColorsDefinition : (Scope, ParametersHolder) -> Colors {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Colors = AppColors()
}
