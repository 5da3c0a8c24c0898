/*
 * Lets each platform supply the coroutine context for services from a Koin scope.
 */
package bike.x.admin.shared.di

import kotlin.coroutines.CoroutineContext
import org.koin.core.scope.Scope

interface PlatformDefinitions {
    val Scope.servicesCoroutineContext: CoroutineContext
}
