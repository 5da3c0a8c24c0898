/*
 * Builds, when invoked, the log text naming a lock that was removed.
 */
package bike.x.admin.shared.axa.service

import bike.x.admin.shared.common.model.Lock

internal class AxaLockServiceImplLockRemovedMessage(private val lock: Lock) : () -> String {
    override fun invoke(): String = "Removed lock: $lock"
}
