/*
 * Starts Koin once for the process when the application is created, registering the Android
 * context and the eight modules from which the app's view models and their dependencies are
 * resolved.
 */
package com.privovio.slowjogging

import android.app.Application
import com.privovio.slowjogging.di.appModule
import com.privovio.slowjogging.di.dataStoreModule
import com.privovio.slowjogging.di.loggerModule
import com.privovio.slowjogging.di.overrideBackendModule
import com.privovio.slowjogging.di.repositoryModule
import com.privovio.slowjogging.di.serviceModule
import com.privovio.slowjogging.di.useCaseModule
import com.privovio.slowjogging.di.viewModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

class SlowJoggingApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Koin is global to the process; a second Application in the same process reuses it.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                // This registers the Application as the Android context, which the LaunchViewModel
                // factory reads through androidApplication().
                androidContext(this@SlowJoggingApplication)
                modules(
                    appModule,
                    dataStoreModule,
                    loggerModule,
                    overrideBackendModule,
                    repositoryModule,
                    serviceModule,
                    useCaseModule,
                    viewModule
                )
            }
        }
    }
}
