/*
 * Registers five datastore wrapper classes as Koin singletons, so every injection point shares one
 * instance of each; building them needs the Android context given to Koin at startup.
 */
package com.privovio.slowjogging.di

import com.privovio.slowjogging.model.datastore.AlarmClockDataStore
import com.privovio.slowjogging.model.datastore.JoggingSettingDataStore
import com.privovio.slowjogging.model.datastore.RatingDataStore
import com.privovio.slowjogging.model.datastore.SettingDataStore
import com.privovio.slowjogging.model.datastore.UserIdDataStore
import com.privovio.slowjogging.model.datastore.dataStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dataStoreModule = module {
    // Unlike the other four, this wrapper is handed the imported dataStore extension of the
    // context rather than the context itself.
    single { SettingDataStore(androidContext().dataStore) }
    single { JoggingSettingDataStore(androidContext()) }
    single { UserIdDataStore(androidContext()) }
    single { AlarmClockDataStore(androidContext()) }
    single { RatingDataStore(androidContext()) }
}
