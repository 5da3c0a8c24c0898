package bike.x.admin.shared.api

import bike.x.admin.shared.api.services.ApiKeyStorage
import bike.x.admin.shared.common.model.app.AppConfiguration
import bike.x.admin.shared.common.model.app.Environment
import bike.x.admin.shared.common.services.AuthService
import com.splendo.kaluga.logging.debug
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.addDefaultResponseValidation
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.resources.Resources
import io.ktor.client.request.header
import io.ktor.http.URLProtocol
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Api : KoinComponent {
    companion object {
        private const val HEADER_API_KEY = "X-Api-Key"
        const val timeoutMillis = 15000L
    }

    private val logTag = "Api"

    private val configuration: AppConfiguration by inject()
    private val apiKeyStorage: ApiKeyStorage by inject()
    private val authService: AuthService by inject()

    private val apiKey = apiKeyStorage.apiKeyForEnv(configuration.env)

    private val json = Json {
        isLenient = false
        ignoreUnknownKeys = true
        allowSpecialFloatingPointValues = false
        useArrayPolymorphism = false
    }

    private val loggingLevel = when (configuration.env) {
        Environment.DEV -> LogLevel.ALL
        Environment.STAGING -> LogLevel.ALL
        Environment.PRODUCTION -> LogLevel.NONE
    }

    val client = HttpClient {
        expectSuccess = true

        install(Resources)

        install(ContentNegotiation) {
            json(json)
        }

        install(HttpTimeout) {
            connectTimeoutMillis = timeoutMillis
            requestTimeoutMillis = timeoutMillis
            socketTimeoutMillis = timeoutMillis
        }

        install(Logging) {
            level = loggingLevel
            logger = object : Logger {
                override fun log(message: String) = debug(logTag, message)
            }
        }

        addDefaultResponseValidation()

        defaultRequest {
            url {
                protocol = URLProtocol.HTTPS
                host = configuration.host
            }
            header(
                key = HEADER_API_KEY,
                value = apiKey
            )
        }

        install(Auth) {
            bearer {
                loadTokens {
                    createBearerTokens()
                }
                refreshTokens {
                    authService.refreshAccessToken()
                    createBearerTokens()
                }
            }
        }
    }

    private fun createBearerTokens(): BearerTokens? {
        val accessToken = authService.accessToken
        return if (accessToken != null) {
            debug(logTag, "Creating new bearer token")
            BearerTokens(accessToken, accessToken)
        } else {
            null
        }
    }
}
