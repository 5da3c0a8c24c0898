package bike.x.admin.shared.common.model.app

import org.koin.core.component.KoinComponent

/**
 * A [KoinComponent] used by the app's companion objects
 */
interface AppComponent : KoinComponent
