/*
 * Helpers that pick the first matching list element or flow value.
 */
package bike.x.admin.shared.common.utils.architecture

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

inline fun <reified R> List<*>.findIsInstance(): R? = filterIsInstance<R>().firstOrNull()

/**
 * Collects only until the first emission; an empty flow or a null first value yields the given
 * default.
 */
suspend inline fun <R : T, T> Flow<R>.firstOrDefault(value: T): T = firstOrNull() ?: value
