package bike.x.admin.shared.axa.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf

suspend inline fun <R : T, T> Flow<R>.firstOrDefault(value: T): T {
    return firstOrNull() ?: value
}

fun <R : T, T> Flow<R>?.orDefault(value: T): Flow<T> = this ?: flowOf(value)
fun <R : T, T> Flow<R>?.orNull(): Flow<R?> = this ?: flowOf(null)
