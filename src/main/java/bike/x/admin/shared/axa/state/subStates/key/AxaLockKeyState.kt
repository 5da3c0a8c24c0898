/*
 * Models the lock key workflow as immutable states: a key first walks its eKey chunks by index,
 * then its pass keys, or ends in NoKeysAvailable. Each transition is a suspend lambda that builds
 * the next state rather than changing the current one.
 */
package bike.x.admin.shared.axa.state.subStates.key

import bike.x.admin.shared.axa.model.LockKey

import com.splendo.kaluga.base.state.KalugaState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

sealed class AxaLockKeyState : KalugaState {
    sealed class ValidKey(open val key: LockKey) : AxaLockKeyState() {
        data class EKeyChunkAvailable(
            override val key: LockKey,
            internal val chunkIndex: Int = 0,
            internal val retries: Int = 0
        ) : ValidKey(key) {
            /**
             * Next moves to the following chunk and resets retries to the default 0, so each chunk
             * keeps its own retry count.
             */
            val next = suspend {
                EKeyChunkAvailable(key, chunkIndex + 1)
            }

            val done = suspend {
                PassKeyAvailable(key)
            }

            val retry = suspend {
                EKeyChunkAvailable(key, chunkIndex, retries + 1)
            }

            // null once the index runs past the available chunks
            val chunk = try {
                key.eKeyChunkList[chunkIndex]
            } catch (ignored: Exception) {
                null
            }
        }

        data class PassKeyAvailable(
            override val key: LockKey,
            internal val passKeyIndex: Int = 0,
            internal val retries: Int = 0
        ) : ValidKey(key) {
            val next = suspend {
                PassKeyAvailable(key, passKeyIndex + 1)
            }

            val retry = suspend {
                PassKeyAvailable(key, passKeyIndex, retries + 1)
            }

            // null once the index runs past the available pass keys
            val passKey = try {
                key.passKeys[passKeyIndex]
            } catch (ignored: Exception) {
                null
            }
        }
    }

    object NoKeysAvailable : AxaLockKeyState()

    /**
     * The flow is read only when the returned lambda runs, and only its first key is used; an
     * empty flow gives NoKeysAvailable.
     */
    fun loadNextKey(activeKey: Flow<LockKey>): suspend () -> AxaLockKeyState = {
        activeKey.firstOrNull()
            ?.let {
                ValidKey.EKeyChunkAvailable(
                    key = it
                )
            }
            ?: NoKeysAvailable
    }

    /**
     * Retries start at 0 here.
     */
    fun loadKey(key: LockKey, passKeyIndex: Int): suspend () -> ValidKey.PassKeyAvailable = {
        ValidKey.PassKeyAvailable(key, passKeyIndex)
    }
}
