/*
 * Returns the API key for an environment by reading the matching property of a Koin-injected
 * KeyRetriever.
 */
package bike.x.admin.shared.api.services

import bike.x.admin.shared.common.model.app.Environment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ApiKeyStorage : KoinComponent {
    /**
     * Resolved lazily, on the first apiKeyForEnv call.
     */
    private val keysRetriever: KeyRetriever by inject()

    fun apiKeyForEnv(env: Environment): String? {
        return when (env) {
            Environment.DEV -> keysRetriever.devApiKey
            Environment.STAGING -> keysRetriever.stagingApiKey
            Environment.PRODUCTION -> keysRetriever.productionApiKey
        }
    }
}
