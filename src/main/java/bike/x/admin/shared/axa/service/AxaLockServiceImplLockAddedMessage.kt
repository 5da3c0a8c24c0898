/*
 * Builds, when invoked, the log text naming a lock that was added.
 */
package bike.x.admin.shared.axa.service

import bike.x.admin.shared.common.model.Lock

internal class AxaLockServiceImplLockAddedMessage(private val lock: Lock) : () -> String {
    override fun invoke(): String = "Added lock: $lock"
}
