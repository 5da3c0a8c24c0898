/*
 * Models the outcome of an API call as a sealed hierarchy: a Success holding the body, or an Error
 * whose errorBody may be null. A when over these types must cover every subtype.
 */
package bike.x.admin.shared.api.responses

sealed class ApiResponse<out T> {
    data class Success<T>(val body: T) : ApiResponse<T>()

    sealed class Error : ApiResponse<Nothing>() {
        abstract val errorBody: ErrorBody?

        sealed class HttpError : Error() {
            data class ApiError(override val errorBody: ErrorBody?) : HttpError()
            data class NotFound(override val errorBody: ErrorBody?) : HttpError()
            data class Unauthorized(override val errorBody: ErrorBody?) : HttpError()
            data class Unknown(override val errorBody: ErrorBody?) : HttpError()
            data class ServerError(override val errorBody: ErrorBody?) : HttpError()
        }

        object NetworkError : Error() {
            override val errorBody: ErrorBody? = null
        }

        /**
         * Unlike the other errors, errorBody here is never null: it wraps the message, with a null
         * error.
         */
        data class SerializationError(val message: String?) : Error() {
            override val errorBody: ErrorBody = ErrorBody(error = null, message = message)
        }
    }
}
