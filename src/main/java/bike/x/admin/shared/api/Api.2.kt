package bike.x.admin.shared.api

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.api.responses.ErrorBody

import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.resources.get
import io.ktor.client.plugins.resources.patch
import io.ktor.client.plugins.resources.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.ContentConvertException
import io.ktor.serialization.JsonConvertException

import java.io.IOException

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.serialization.SerializationException

suspend inline fun <reified Result, reified Request : Any> HttpClient.safeGet(resource: Request): ApiResponse<Result> =
    try {
        ApiResponse.Success(
            get(resource)
                .body<Result>()
        )
    } catch (apiResponse: Exception) {
        apiResponse.toApiResponseError()
    }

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

suspend fun Exception.toApiResponseError(): ApiResponse.Error =
    when (this) {
        is ClientRequestException -> when (response.status) {
            HttpStatusCode.BadRequest, HttpStatusCode.PreconditionFailed -> ApiResponse.Error.HttpError.ApiError(
                errorBody()
            )
            HttpStatusCode.NotFound -> ApiResponse.Error.HttpError.NotFound(errorBody())
            HttpStatusCode.Unauthorized -> ApiResponse.Error.HttpError.Unauthorized(errorBody())
            else -> ApiResponse.Error.HttpError.Uknown(errorBody())
        }
        is ServerResponseException -> ApiResponse.Error.HttpError.ServerError(errorBody())
        is IOException -> ApiResponse.Error.NetworkError
        is SerializationException, is JsonConvertException -> ApiResponse.Error.SerializationError(message)
        is CancellationException -> throw this
        else -> ApiResponse.Error.NetworkError
    }

suspend fun ResponseException.errorBody(): ErrorBody? = try {
    response.body<ErrorBody?>()
} catch (serializationException: SerializationException) {
    null
} catch (convertException: ContentConvertException) {
    null
} catch (noTransformationException: NoTransformationFoundException) {
    null
}

fun apiResponseErrorToDialogText(error: ApiResponse.Error): Pair<String, String> {
    var title = ""
    var message = ""

    when (error) {
        is ApiResponse.Error.HttpError -> {
            title = error.errorBody?.error ?: "Http error"
            message = error.errorBody?.message ?: "Uknown"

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
            title = error.errorBody.error ?: "Serialization error"
            message = error.errorBody.message ?: "Uknown"
        }
        else -> Unit
    }

    return title to message
}
