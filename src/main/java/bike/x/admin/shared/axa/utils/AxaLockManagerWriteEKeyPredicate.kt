/*
 * Allows writing another eKey chunk only if the chunk is non-null and non-empty and the shared
 * failure count, which must be non-null, is below 3.
 */
package bike.x.admin.shared.axa.utils

import java.util.concurrent.atomic.AtomicReference

internal class AxaLockManagerWriteEKeyPredicate(
    private val retries: AtomicReference<Int?>
) : suspend (String?) -> Boolean {

    override suspend operator fun invoke(value: String?) =
        value?.isNotEmpty() == true && retries.get()!! < 3
}
