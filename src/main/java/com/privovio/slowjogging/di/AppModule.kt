/*
 * Declares the app's Koin singletons: a remote-config wrapper over the Firebase instance, a
 * NotificationHelper, and a Gson keyed by APP_GSON. Declaration order does not matter, since Koin
 * creates each single lazily on first request.
 */
package com.privovio.slowjogging.di

import com.privovio.remoteconfig_library.IRemoteConfig
import com.privovio.remoteconfig_library.RemoteConfigImpl
import com.privovio.slowjogging.notification.NotificationHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

val APP_GSON: StringQualifier = named("app_gson")

val appModule = module {
	single<IRemoteConfig> {
		val firebaseInstance = FirebaseRemoteConfig.getInstance()
		RemoteConfigImpl(
			context = androidApplication(),
			iFirebaseConfig = firebaseInstance
		)
	}
	single {
		NotificationHelper(
			context = androidApplication(),
			gson = get(APP_GSON),
			eventLogger = get()
		)
	}
	// Only requests qualified with APP_GSON receive this lenient, null-serializing Gson.
	single(APP_GSON) {
		GsonBuilder()
			.serializeNulls()
			.setPrettyPrinting()
			.setLenient()
			.create()
	}
}
