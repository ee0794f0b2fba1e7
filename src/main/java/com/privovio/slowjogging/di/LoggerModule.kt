/*
 * Registers the Mixpanel tracker and the event logger as Koin singletons, with the logger wired to
 * both Mixpanel and Firebase Analytics.
 */
package com.privovio.slowjogging.di

import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.MixpanelTracker
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val loggerModule = module {
    single { MixpanelTracker(androidContext()) }
    single {
        // get resolves the singleton declared above, so the logger and other injectors share one
        // MixpanelTracker.
        EventLogger(
            androidContext(),
            get<MixpanelTracker>(),
            FirebaseAnalytics.getInstance(androidApplication())
        )
    }
}
