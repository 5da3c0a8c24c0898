package bike.x.admin.shared.axa.service

import bike.x.admin.shared.axa.model.LockKey
import java.util.concurrent.ConcurrentHashMap

// Keeps the key whose eKey is in the lock and the next pass key to use, per lock uid, while the app runs
class AxaLockKeySessionInMemory : AxaLockKeySessionService {
    private val sessions = ConcurrentHashMap<String, AxaLockKeySession.Active>()

    override fun get(lockUid: String): AxaLockKeySession =
        sessions[lockUid]?.takeIf { it.passKeyIndex < it.key.passKeys.size } ?: AxaLockKeySession.Inactive

    override fun initialize(lockUid: String, key: LockKey) {
        sessions[lockUid] = AxaLockKeySession.Active(key, 0)
    }

    override fun inc(lockUid: String) {
        sessions.computeIfPresent(lockUid) { _, session -> session.copy(passKeyIndex = session.passKeyIndex + 1) }
    }
}
