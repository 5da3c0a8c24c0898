// Stand-in for Kaluga's com.splendo.kaluga.permissions.base: permission states from Android's runtime-permission
// checks; request() asks through the activity in front and the states follow the answer (they re-check on every
// permission answer and whenever an activity resumes).
package com.splendo.kaluga.permissions.base

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import com.splendo.kaluga.base.ActivityTracker
import com.splendo.kaluga.base.ApplicationHolder
import com.splendo.kaluga.base.state.HotStateFlowRepo
import com.splendo.kaluga.base.state.KalugaState
import com.splendo.kaluga.base.state.StateRepo
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class Permission

/**
 * This stub has only Allowed and Denied, and each repo starts directly in one of them. Kaluga's
 * PermissionState also has uninitialized and initializing states, and it splits Denied into a
 * requestable and a locked state.
 */
sealed class PermissionState<P : Permission> : KalugaState {
    class Allowed<P : Permission> : PermissionState<P>()
    class Denied<P : Permission> : PermissionState<P>()
}

/** Registers, per kind of permission, the Android runtime permissions that stand for it. */
class PermissionsBuilder {
    internal val androidPermissions = mutableMapOf<KClass<out Permission>, (Permission) -> List<String>>()

    fun <P : Permission> register(permission: KClass<P>, androidPermissions: (P) -> List<String>) {
        @Suppress("UNCHECKED_CAST")
        this.androidPermissions[permission] = androidPermissions as (Permission) -> List<String>
    }
}

class Permissions(
    private val builder: PermissionsBuilder,
    private val coroutineContext: CoroutineContext = Dispatchers.Main.immediate,
) {
    private val repos = mutableMapOf<Permission, PermissionStateRepo>()

    private fun repo(permission: Permission): PermissionStateRepo = synchronized(repos) {
        repos.getOrPut(permission) {
            val androidPermissions = builder.androidPermissions[permission::class]
                ?: throw IllegalArgumentException("$permission is not registered in the PermissionsBuilder")
            PermissionStateRepo(androidPermissions(permission), coroutineContext)
        }
    }

    operator fun get(permission: Permission): StateRepo<PermissionState<Permission>, MutableStateFlow<PermissionState<Permission>>> =
        repo(permission)

    /** Asks the user for [permission] if it is not allowed yet; true when it is allowed afterwards. */
    suspend fun request(permission: Permission): Boolean {
        val repo = repo(permission)
        if (repo.check() is PermissionState.Allowed) return true
        val activity = ActivityTracker.current as? ComponentActivity ?: return false
        val checks = ActivityTracker.checks.value
        withContext(Dispatchers.Main.immediate) {
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                "kaluga-permissions-${requests.incrementAndGet()}",
                ActivityResultContracts.RequestMultiplePermissions(),
            ) {
                launcher?.unregister()
                ActivityTracker.recheck()
            }
            launcher.launch(repo.androidPermissions.toTypedArray())
            // the answer arrives as a permission result, or (after a system dialog) when the activity resumes
            ActivityTracker.checks.first { it > checks }
        }
        return repo.check() is PermissionState.Allowed
    }

    private companion object {
        val requests = AtomicInteger()
    }
}

internal class PermissionStateRepo(val androidPermissions: List<String>, coroutineContext: CoroutineContext) :
    HotStateFlowRepo<PermissionState<Permission>>(coroutineContext, { stateOf(androidPermissions) }) {

    init {
        launch {
            ActivityTracker.checks.collect { check() }
        }
    }

    suspend fun check(): PermissionState<Permission> = takeAndChangeState { state ->
        val newState = stateOf(androidPermissions)
        if (newState::class == state::class) state.remain() else ({ newState })
    }

    private companion object {
        fun stateOf(androidPermissions: List<String>): PermissionState<Permission> =
            if (androidPermissions.all {
                    ContextCompat.checkSelfPermission(ApplicationHolder.applicationContext, it) == PackageManager.PERMISSION_GRANTED
                }
            ) {
                PermissionState.Allowed()
            } else {
                PermissionState.Denied()
            }
    }
}
