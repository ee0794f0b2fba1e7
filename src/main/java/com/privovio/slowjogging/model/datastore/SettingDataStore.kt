/*
 * Persists four jogging settings in a Preferences DataStore: each read side is a Flow mapped from
 * the store's data with a default when the key is absent, and each write side is a suspend edit of
 * one key.
 */
package com.privovio.slowjogging.model.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import com.privovio.slowjogging.ui.view.jogging.model.audio.AudioType
import com.privovio.slowjogging.ui.view.jogging.model.audio.toAudioType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SettingDataStore constructor(
    private val preferenceDatastore: DataStore<Preferences>
) {
    companion object {
        private val HAS_SHOW_JOGGING_TUTORIAL = booleanPreferencesKey("HAS_SHOW_JOGGING_TUTORIAL")
        /**
         * Saved values live under the "JOGGING_SOUND" name, so changing that string would make
         * existing volumes read back as the default.
         */
        private val JOGGING_VOLUME = floatPreferencesKey("JOGGING_SOUND")
        private val AUDIO_TYPE = intPreferencesKey("AUDIO_TYPE")
        private val HAS_SET_ALARM = booleanPreferencesKey("HAS_SET_ALARM")
    }

    val hasShowJoggingTutorial: Flow<Boolean> =
        preferenceDatastore.data.map { it[HAS_SHOW_JOGGING_TUTORIAL] ?: false }
    val joggingVolume: Flow<Float> =
        preferenceDatastore.data.map { it[JOGGING_VOLUME] ?: 1f }
    val audioType: Flow<AudioType> =
        preferenceDatastore.data.map { (it[AUDIO_TYPE] ?: 0).toAudioType() }
    val hasSetAlarm: Flow<Boolean> =
        preferenceDatastore.data.map { it[HAS_SET_ALARM] ?: false }

    /**
     * Writes only true; nothing here resets the flag to false.
     */
    suspend fun setHasShowJoggingTutorial() {
        preferenceDatastore.edit {
            it[HAS_SHOW_JOGGING_TUTORIAL] = true
        }
    }

    suspend fun setJoggingVolume(volume: Float) {
        preferenceDatastore.edit {
            it[JOGGING_VOLUME] = volume
        }
    }

    suspend fun setAudioType(audioType: AudioType) {
        preferenceDatastore.edit {
            // Stores the AudioType's key Int, which the audioType flow turns back through
            // toAudioType.
            it[AUDIO_TYPE] = audioType.key
        }
    }

    suspend fun setHasSetAlarm() {
        preferenceDatastore.edit {
            it[HAS_SET_ALARM] = true
        }
    }
}
