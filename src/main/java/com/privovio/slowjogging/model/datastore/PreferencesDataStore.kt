package com.privovio.slowjogging.model.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The app's one preferences file, read and written by [SettingDataStore].
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
