/*
 * Registers a Koin singleton GlobalBackend2Manager, configured from the app's integer and string
 * resources plus a fixed domain URL.
 */
package com.privovio.slowjogging.di

import com.privovio.backend2.base.model.manager.GlobalBackend2Manager
import com.privovio.backend2.base.model.setting.Platform
import com.privovio.slowjogging.R
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val overrideBackendModule = module {
    single {
        // Both constructor arguments are resolved from Koin by type, and the Android platform is
        // set with debug switched off.
        GlobalBackend2Manager.Builder(get(), get())
            .apply {
                appId = androidContext().resources.getInteger(R.integer.app_id)
                clientId = androidContext().getString(R.string.client_id)
                globalDomainUrl = "https://www.backend.example/"
                platform = Platform.Android
                isDebug = false
            }
            .build()
    }
}
