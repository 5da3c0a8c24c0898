package bike.x.admin.shared.axa.state.subStates.key

import bike.x.admin.shared.api.responses.ApiResponse
import bike.x.admin.shared.axa.model.LockKey
import bike.x.admin.shared.axa.service.AxaLockKeySessionService
import bike.x.admin.shared.axa.service.LockKeyService
import bike.x.admin.shared.common.model.Lock
import com.splendo.kaluga.base.state.HotStateFlowRepo
import com.splendo.kaluga.logging.debug
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Repository/State holder for the acquired [LockKey] and interaction with it
 */
class AxaLockKeyRepo(
    private val lock: Lock,
    override val coroutineContext: CoroutineContext = Dispatchers.Main.immediate
) : HotStateFlowRepo<AxaLockKeyState>(
    initialState = { AxaLockKeyState.NoKeysAvailable }
), KoinComponent {
    private companion object {
        const val TAG = "AxaLockKeyRepo"
    }

    // Dependencies
    private val lockKeyService: LockKeyService by inject()
    private val keySession: AxaLockKeySessionService by inject()

    // State flow to trigger on new key
    private val keyStateFlow = MutableStateFlow<LockKey?>(null)

    // New key to load in the session
    private val activeKey: Flow<LockKey> = keyStateFlow.filterNotNull()

    init {
        // The first key fetch starts at construction, while the state is still NoKeysAvailable.
        getNewKey()
    }

    suspend fun loadNextValidKey() = takeAndChangeState { currentState ->
        currentState.loadNextKey(activeKey)
    }

    suspend fun loadKey(key: LockKey, passKeyIndex: Int) = takeAndChangeState { currentState ->
        currentState.loadKey(key, passKeyIndex)
    }

    /**
     * Flow of eKey chunk data from state
     */
    val eKeyChunkFlow: Flow<String?>
        get() = transformLatest { currentState ->
            when (currentState) {
                is AxaLockKeyState.ValidKey.EKeyChunkAvailable -> emit(currentState.chunk)
                is AxaLockKeyState.ValidKey.PassKeyAvailable -> emit(null)
                else -> debug(TAG, "Waiting for valid key")
            }
        }

    /**
     * Consumes current eKey chunk data and updates the repository accordingly.
     *
     * Once all chunks are consumed a new key is requested and the session is initialized with the consumed key.
     */
    suspend fun consumeEKeyChunk() = takeAndChangeState<AxaLockKeyState.ValidKey.EKeyChunkAvailable> { currentState ->
        // Continue with the next chunk
        if (currentState.chunkIndex < currentState.key.eKeyChunkList.size - 1) {
            // Only the last chunk index finishes the key: with 3 chunks, indices 0 and 1 advance
            // and index 2 falls through to the else branch.
            currentState.next
        } else {
            debug(TAG, "All eKey chunks are consumed!")

            // Request a new key and start a session for the consumed one
            getNewKey()
            initSession(currentState.key)

            currentState.done
        }
    }

    /**
     * Retries the current eKey chunk.
     */
    suspend fun retryEKeyChunk() = takeAndChangeState<AxaLockKeyState.ValidKey.EKeyChunkAvailable>(AxaLockKeyRepoRetryEKeyChunkTransition())

    /**
     * Flow of pass keys for this session.
     */
    val passKeyFlow: Flow<String?>
        get() = transformLatest { currentState ->
            when (currentState) {
                is AxaLockKeyState.ValidKey.PassKeyAvailable -> emit(currentState.passKey)
                is AxaLockKeyState.ValidKey.EKeyChunkAvailable -> emit(null)
                else -> debug(TAG, "Waiting for valid key...")
            }
        }

    /**
     * Consume current pass key data and update repository accordingly.
     *
     * If no more passkeys stored go back and load the next valid key.
     */
    suspend fun consumePassKey() = takeAndChangeState<AxaLockKeyState.ValidKey.PassKeyAvailable> { currentState ->
        if (currentState.passKeyIndex < currentState.key.passKeys.size - 1) {
            // Update the session index
            updateSession()
            currentState.next
        } else {
            // The counter is incremented for the last pass key too. With 2 pass keys, index 0
            // increments and advances, and index 1 increments and loads the next key.
            updateSession()
            currentState.loadNextKey(activeKey)
        }
    }

    /**
     * Retries the current pass key.
     */
    suspend fun retryPassKey() = takeAndChangeState<AxaLockKeyState.ValidKey.PassKeyAvailable>(AxaLockKeyRepoRetryPassKeyTransition())

    /**
     * Helpers
     */
    private fun initSession(key: LockKey) {
        // The session is keyed by lock.uid, while keys are fetched by lock.id.
        keySession.initialize(lock.uid, key)
    }

    private fun updateSession() {
        keySession.inc(lock.uid)
    }
    /**
     * Retrieves a key for the connected lock. (If any)
     */
    private fun getNewKey() {
        // The fetch runs in the repo's own scope, which defaults to Dispatchers.Main.immediate.
        launch(coroutineContext) {
            when (val response = lockKeyService.getKey(lock.id)) {
                is ApiResponse.Error -> debug(TAG, "Failed to get a key: ${response.errorBody?.message}")
                is ApiResponse.Success -> {
                    debug(TAG, "Collected key: ${response.body}")
                    // activeKey filters out the initial null, so nothing reaches loadNextKey until
                    // a fetch succeeds. A failed fetch leaves the previous value in place, and
                    // assigning an equal key emits nothing.
                    keyStateFlow.value = response.body
                }
            }
        }
    }
}
