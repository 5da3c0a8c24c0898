package bike.x.admin.shared.di

import org.koin.core.module.Module

internal object DependencyInjectionSharedModuleClosure : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single(definition = DependencyInjectionSharedModuleClosure1x1)
        module.single(definition = DependencyInjectionSharedModuleClosure1x2)
        module.single(definition = DependencyInjectionSharedModuleClosure1x3)
        module.single(definition = DependencyInjectionSharedModuleClosure1x4)
        module.single(definition = DependencyInjectionSharedModuleClosure1x5)
        module.single(definition = DependencyInjectionSharedModuleClosure1x6)
        module.single(definition = DependencyInjectionSharedModuleClosure1x7)
        module.single(definition = DependencyInjectionSharedModuleClosure1x8)
        module.single(definition = DependencyInjectionSharedModuleClosure1x9)
        module.single(definition = DependencyInjectionSharedModuleClosure1x10)
        module.single(definition = DependencyInjectionSharedModuleClosure1x11)
        module.single(definition = DependencyInjectionSharedModuleClosure1x12)
        module.single(definition = DependencyInjectionSharedModuleClosure1x13)
        module.single(definition = DependencyInjectionSharedModuleClosure1x14)
        module.single(definition = DependencyInjectionSharedModuleClosure1x15)
        module.single(definition = DependencyInjectionSharedModuleClosure1x16)
        module.single(definition = DependencyInjectionSharedModuleClosure1x17)
        module.single(definition = DependencyInjectionSharedModuleClosure1x18)
        module.single(definition = DependencyInjectionSharedModuleClosure1x19)
        module.single(definition = DependencyInjectionSharedModuleClosure1x20)
        module.single(definition = DependencyInjectionSharedModuleClosure1x21)
    }
}
