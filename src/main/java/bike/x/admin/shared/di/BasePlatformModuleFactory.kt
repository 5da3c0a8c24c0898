/*
 * Builds a Koin module from the subclass's declaration, then registers the platform definitions'
 * service coroutine context as a qualified singleton.
 */
package bike.x.admin.shared.di

import kotlin.coroutines.CoroutineContext

import org.koin.core.module.Module
import org.koin.dsl.module

abstract class BasePlatformModuleFactory  {
    abstract val declaration: Module.() -> Unit

    fun createModule(): Module = module {
        declaration(this)
        // Runs after declaration, once per createModule call.
        platformDefinitions().apply {
            single<CoroutineContext>(SERVICE_COROUTINE_CONTEXT) { servicesCoroutineContext }
        }
    }

    abstract fun platformDefinitions(): PlatformDefinitions
}
