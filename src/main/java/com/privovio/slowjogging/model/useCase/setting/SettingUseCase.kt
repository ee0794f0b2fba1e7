/*
 * Reads and sets the jogging tutorial flag through SettingDataStore and keeps no state of its own.
 */
package com.privovio.slowjogging.model.useCase.setting

import com.privovio.slowjogging.model.datastore.SettingDataStore
import kotlinx.coroutines.flow.Flow

class SettingUseCase(
    private val settingDataStore: SettingDataStore
) {
    /**
     * Read once when the use case is built, so every collector gets this same flow.
     */
    val hasShowJoggingTutorial: Flow<Boolean> = settingDataStore.hasShowJoggingTutorial

    suspend fun setHasShowJoggingTutorial() {
        settingDataStore.setHasShowJoggingTutorial()
    }
}
