/*
 * Android entry point: on creation it stores itself in ApplicationHolder, then calls
 * initializeFirebase and then initKoin, in that order.
 */
package bike.x.admin

import android.app.Application
import bike.x.admin.shared.common.utils.initializeFirebase
import bike.x.admin.shared.di.initKoin
import com.splendo.kaluga.base.ApplicationHolder

class AdminApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ApplicationHolder.application = this
        initializeFirebase(this)
        initKoin()
    }
}
