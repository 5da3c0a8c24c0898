/*
 * Builds a log text naming the lock id and the active key session being reused. The text is only
 * produced when invoked.
 */
package bike.x.admin.shared.axa.utils

import bike.x.admin.shared.axa.service.AxaLockKeySession

internal class AxaLockManagerLoadExistingKeyMessage(private val lockId: String, private val session: AxaLockKeySession.Active) : () -> String {
    override fun invoke(): String {
        return "Loading existing key for $lockId and $session"
    }
}
