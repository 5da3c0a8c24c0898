/*
 * Supplies a Koin app declaration that registers ApplicationHolder's application context as Koin's
 * Android context.
 */
@file:JvmName("AndroidDependencyInjection")

package bike.x.admin.shared.di

import com.splendo.kaluga.base.ApplicationHolder

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.KoinAppDeclaration

val appDeclaration : KoinAppDeclaration = {
    androidContext(ApplicationHolder.applicationContext)
}
