/*
 * Routes reads and writes of the jogging volume and audio type to SettingDataStore: getters return
 * its flows, and setters pass values through unchanged.
 */
package com.privovio.slowjogging.model.useCase.sound

import com.privovio.slowjogging.model.datastore.SettingDataStore
import com.privovio.slowjogging.ui.view.jogging.model.audio.AudioType
import kotlinx.coroutines.flow.Flow

class SoundUseCase(
    private val settingDataStore: SettingDataStore
) {
    /**
     * Reads the data store property on each call instead of caching it at construction.
     */
    suspend fun getVolume(): Flow<Float> {
        return settingDataStore.joggingVolume
    }

    suspend fun setVolume(volume: Float) {
        settingDataStore.setJoggingVolume(volume)
    }

    suspend fun setAudioType(audioType: AudioType) {
        settingDataStore.setAudioType(audioType)
    }

    suspend fun getAudioType(): Flow<AudioType> {
        return settingDataStore.audioType
    }
}
