/*
 * Forwards reading and updating the jogging setting to JoggingSettingDataStore and changes neither
 * value on the way.
 */
package com.privovio.slowjogging.model.useCase.joggingSetting

import com.privovio.slowjogging.model.datastore.JoggingSettingDataStore
import com.privovio.slowjogging.ui.view.setJogging.model.JoggingSetting
import kotlinx.coroutines.flow.Flow

class JoggingSettingUseCase(
    private val joggingSettingDataStore: JoggingSettingDataStore
) {
    /**
     * Suspends only to get the flow; setting values arrive only once the returned flow is
     * collected.
     */
    suspend fun getJoggingSetting(): Flow<JoggingSetting> {
        return joggingSettingDataStore.getJoggingSetting()
    }

    suspend fun setJoggingSetting(joggingSetting: JoggingSetting) {
        joggingSettingDataStore.updatedJoggingSetting(joggingSetting)
    }
}
