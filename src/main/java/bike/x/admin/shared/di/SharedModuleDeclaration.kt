/*
 * Registers the shared definition objects in a Koin module as singles, so each bound type gets one
 * instance per container, built on first request. The bound type is inferred from each
 * definition's return type, so consumers resolve interfaces such as AuthService or NetworkMonitor
 * rather than the implementation classes.
 */
package bike.x.admin.shared.di

import org.koin.core.module.Module

internal object SharedModuleDeclaration : (Module) -> Unit {
    override fun invoke(module: Module) {
        // The order of these calls does not set build order, because dependencies such as the
        // coroutine context or BluetoothBuilder are looked up when a single is first requested.
        // Each of the 21 bound types appears once here, so no definition overrides another.
        module.single(definition = SharedModuleColorsDefinition)
        module.single(definition = SharedModuleNetworkMonitorDefinition)
        module.single(definition = SharedModulePermissionsMonitorDefinition)
        module.single(definition = SharedModuleSystemServicesMonitorDefinition)
        module.single(definition = SharedModuleBluetoothMonitorDefinition)
        module.single(definition = SharedModuleBluetoothServiceDefinition)
        module.single(definition = SharedModuleLocationMonitorDefinition)
        module.single(definition = SharedModuleMainRoutingNavigatorDefinition)
        module.single(definition = SharedModuleApiDefinition)
        module.single(definition = SharedModuleApiKeyStorageDefinition)
        module.single(definition = SharedModuleAxaLockServiceDefinition)
        module.single(definition = SharedModuleAxaLockKeySessionServiceDefinition)
        module.single(definition = SharedModuleAuthServiceDefinition)
        module.single(definition = SharedModuleBikeServiceDefinition)
        module.single(definition = SharedModuleJourneyServiceDefinition)
        module.single(definition = SharedModuleLockServiceDefinition)
        module.single(definition = SharedModuleParkingSpotServiceDefinition)
        module.single(definition = SharedModuleSubscriptionServiceDefinition)
        module.single(definition = SharedModuleUserServiceDefinition)
        module.single(definition = SharedModuleLockKeyServiceDefinition)
        module.single(definition = SharedModuleMerchantServiceDefinition)
    }
}
