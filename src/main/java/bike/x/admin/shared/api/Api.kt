/*
 * Builds one configured Ktor client for the admin API and wraps its GET, PATCH and POST calls so
 * that failures come back as ApiResponse.Error values instead of exceptions. Api gets its
 * configuration, API key storage and auth service from Koin, and the client sends each request
 * over HTTPS to the configured host with the API key header, plus a bearer token when one exists.
 * Because expectSuccess is on, non-2xx responses throw. The safe helpers catch these and
 * toApiResponseError sorts them by exception type and status, reading the error body through
 * errorBody. apiResponseErrorToDialogText then turns an error into a title and message pair.
 */
package bike.x.admin.shared.api

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.ErrorBody
import bike.x.admin.shared.api.services.ApiKeyStorage
import bike.x.admin.shared.common.model.app.AppConfiguration
import bike.x.admin.shared.common.model.app.Environment
import bike.x.admin.shared.common.services.AuthService
import com.splendo.kaluga.logging.debug
import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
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
import io.ktor.client.plugins.resources.get
import io.ktor.client.plugins.resources.patch
import io.ktor.client.plugins.resources.post
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.serialization.ContentConvertException
import io.ktor.serialization.JsonConvertException
import io.ktor.serialization.kotlinx.json.json
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Api : KoinComponent {
    companion object {
        private const val HEADER_API_KEY = "X-Api-Key"
        /**
         * The same limit of 15000 ms, which is 15 seconds, is used for the connect, request and
         * socket timeouts.
         */
        const val timeoutMillis = 15000L
    }

    private val logTag = "Api"

    private val configuration: AppConfiguration by inject()
    private val apiKeyStorage: ApiKeyStorage by inject()
    private val authService: AuthService by inject()

    /**
     * Read once when Api is built, so this client keeps the key it got for that environment for
     * its whole life.
     */
    private val apiKey = apiKeyStorage.apiKeyForEnv(configuration.env)

    /**
     * ignoreUnknownKeys lets responses carry extra fields. Non-lenient parsing makes malformed
     * JSON fail, and that failure is mapped to SerializationError.
     */
    private val json = Json {
        isLenient = false
        ignoreUnknownKeys = true
        allowSpecialFloatingPointValues = false
        useArrayPolymorphism = false
    }

    /**
     * The when covers each Environment. Production logs nothing, and the other environments log
     * everything, including headers and bodies.
     */
    private val loggingLevel = when (configuration.env) {
        Environment.DEV -> LogLevel.ALL
        Environment.STAGING -> LogLevel.ALL
        Environment.PRODUCTION -> LogLevel.NONE
    }

    val client = HttpClient {
        // Makes 4xx responses throw ClientRequestException and 5xx responses throw
        // ServerResponseException, which toApiResponseError relies on to sort errors.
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

        // Resource paths are resolved against this HTTPS host, and every request carries the API
        // key header.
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

        // loadTokens supplies the first token. refreshTokens runs after an unauthorized response,
        // asks authService for a new token and reads it back. A null result means no Authorization
        // header is sent, so the 401 stands and maps to Unauthorized.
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

    /**
     * The access token is used as both the access and the refresh value, because refreshing goes
     * through authService and not through the refresh token.
     */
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

/**
 * Failures while decoding the body into Result are caught here as well as request failures, and
 * both are mapped into an error.
 */
suspend inline fun <reified Result, reified Request : Any> HttpClient.safeGet(resource: Request): ApiResponse<Result> =
    try {
        ApiResponse.Success(
            get(resource)
                .body<Result>()
        )
    } catch (apiResponse: Exception) {
        apiResponse.toApiResponseError()
    }

/**
 * Despite the name, this sends a PATCH request with a JSON body.
 */
suspend inline fun <reified Result, reified Request : Any, reified Body> HttpClient.safePut(
    resource: Request,
    body: Body
): ApiResponse<Result> =
    try {
        ApiResponse.Success(
            patch(resource) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }.body<Result>()
        )
    } catch (apiResponse: Exception) {
        apiResponse.toApiResponseError()
    }

suspend inline fun <reified Result, reified Request : Any, reified Body> HttpClient.safePost(
    resource: Request,
    body: Body? = null
): ApiResponse<Result> =
    try {
        ApiResponse.Success(
            post(resource) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }.body<Result>()
        )
    } catch (apiResponse: Exception) {
        apiResponse.toApiResponseError()
    }

/**
 * Checks ClientRequestException first, so status codes pick the subtype. For example, 400 and 412
 * give ApiError, 404 gives NotFound, 403 gives Unknown, and 503 gives ServerError.
 * CancellationException is rethrown so that coroutine cancellation still propagates through the
 * safe helpers.
 */
suspend fun Exception.toApiResponseError(): ApiResponse.Error =
    when (this) {
        is ClientRequestException -> when (response.status) {
            HttpStatusCode.BadRequest, HttpStatusCode.PreconditionFailed -> ApiResponse.Error.HttpError.ApiError(
                errorBody()
            )
            HttpStatusCode.NotFound -> ApiResponse.Error.HttpError.NotFound(errorBody())
            HttpStatusCode.Unauthorized -> ApiResponse.Error.HttpError.Unauthorized(errorBody())
            else -> ApiResponse.Error.HttpError.Unknown(errorBody())
        }
        is ServerResponseException -> ApiResponse.Error.HttpError.ServerError(errorBody())
        is IOException -> ApiResponse.Error.NetworkError
        is SerializationException, is JsonConvertException -> ApiResponse.Error.SerializationError(message)
        is CancellationException -> throw this
        else -> ApiResponse.Error.NetworkError
    }

/**
 * Returns null when the body is empty or cannot be read as ErrorBody, so callers fall back to
 * their default text instead of failing a second time.
 */
suspend fun ResponseException.errorBody(): ErrorBody? = try {
    response.body<ErrorBody?>()
} catch (serializationException: SerializationException) {
    null
} catch (convertException: ContentConvertException) {
    null
} catch (noTransformationException: NoTransformationFoundException) {
    null
}

/**
 * Starts both strings empty, so an error that no branch matches gives an empty title and message.
 */
fun apiResponseErrorToDialogText(error: ApiResponse.Error): Pair<String, String> {
    var title = ""
    var message = ""

    when (error) {
        is ApiResponse.Error.HttpError -> {
            // For example, an ApiError whose body has no error field and a message "x" gives the
            // pair ("Http error", "x").
            title = error.errorBody?.error ?: "Http error"
            message = error.errorBody?.message ?: "Uknown"

            // NotFound replaces any text taken from the error body.
            if (error is ApiResponse.Error.HttpError.NotFound) {
                title = "404"
                message = "Not found"
            }
        }
        ApiResponse.Error.NetworkError -> {
            title = "Network error"
            message = "Enable your network and try again"
        }
        is ApiResponse.Error.SerializationError -> {
            // Here errorBody is read without a null check, unlike in the HTTP branch.
            title = error.errorBody.error ?: "Serialization error"
            message = error.errorBody.message ?: "Uknown"
        }
        else -> Unit
    }

    return title to message
}
