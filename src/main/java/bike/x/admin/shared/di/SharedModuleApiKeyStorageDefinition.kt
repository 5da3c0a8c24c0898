/*
 * Koin definition creating an ApiKeyStorage with no arguments; because it is registered as a
 * single, Koin calls it at most once per container.
 */
package bike.x.admin.shared.di

import bike.x.admin.shared.api.services.ApiKeyStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModuleApiKeyStorageDefinition : (Scope, ParametersHolder) -> ApiKeyStorage {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ApiKeyStorage = ApiKeyStorage()
}
