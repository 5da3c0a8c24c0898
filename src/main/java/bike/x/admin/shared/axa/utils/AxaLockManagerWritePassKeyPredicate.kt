/*
 * Allows another passkey write only for a non-empty key, while no write has succeeded and fewer
 * than 3 failures are counted. A null count is treated as 0.
 */
package bike.x.admin.shared.axa.utils

import java.util.concurrent.atomic.AtomicReference

class AxaLockManagerWritePassKeyPredicate(private val success: AtomicReference<Boolean?>, private val retries: AtomicReference<Int?>) : suspend (String?) -> Boolean {
    override suspend fun invoke(passKey: String?): Boolean =
        !passKey.isNullOrEmpty() && success.get() != true && (retries.get() ?: 0) < 3
}
