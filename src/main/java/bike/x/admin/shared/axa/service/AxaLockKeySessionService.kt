/*
 * Per lock uid, a session is either Active, holding its key and a pass-key index, or Inactive; the
 * service starts, reads and advances these sessions.
 */
package bike.x.admin.shared.axa.service

import bike.x.admin.shared.axa.model.LockKey

sealed class AxaLockKeySession {
    data class Active(val key: LockKey, val passKeyIndex: Int) : AxaLockKeySession()
    object Inactive : AxaLockKeySession()
}

interface AxaLockKeySessionService {
    fun get(lockUid: String): AxaLockKeySession
    fun initialize(lockUid: String, key: LockKey)
    fun inc(lockUid: String)
}
