/*
 * Starts Koin once with the shared app setup and the caller's platform setup, then registers the
 * platform module and the shared module.
 */
package bike.x.admin.shared.di

import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.module

val SERVICE_COROUTINE_CONTEXT = named("service-coroutine-context")

fun initKoin(platformDeclaration: KoinAppDeclaration = {}): KoinApplication = startKoin {
    appDeclaration()
    // Runs after appDeclaration; the default empty lambda adds nothing.
    platformDeclaration()
    modules(
        PlatformModuleFactory.createModule(),
        sharedModule
    )
}

private val sharedModule = module(moduleDeclaration = SharedModuleDeclaration)
