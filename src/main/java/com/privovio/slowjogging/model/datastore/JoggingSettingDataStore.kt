/*
 * Stores the chosen jogging time and step frequency in a proto DataStore file and serves them back
 * as a Flow of JoggingSetting. Reads run each stored proto through lookups in allTimeList and
 * allStepFrequency. Writes copy the chosen objects' raw values into the proto. The nested
 * DataSerializer converts between the file bytes and JoggingSettingPreferences.
 */
package com.privovio.slowjogging.model.datastore

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.StepFrequency150
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.allStepFrequency
import com.privovio.slowjogging.ui.view.setJogging.model.JoggingSetting
import com.privovio.slowjogging.ui.view.setJogging.model.Time10
import com.privovio.slowjogging.ui.view.setJogging.model.allTimeList
import com.google.protobuf.InvalidProtocolBufferException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import unnamed.JoggingSettingPreferences
import java.io.InputStream
import java.io.OutputStream

class JoggingSettingDataStore(context: Context) {

    private val dataStore = context.dataStore
    fun getJoggingSetting(): Flow<JoggingSetting> {
        return dataStore.data.mapLatest {
            // Unknown stored values fall back to the defaults
            val time = allTimeList().find { time -> time.time == it.time} ?: Time10()
            // Matches on the raw frequency number alone, so the stored proto never holds the
            // StepFrequency object itself, only the value used to find it again.
            val stepFrequency = allStepFrequency().find { stepFrequency -> stepFrequency.frequency == it.stepFrequency } ?: StepFrequency150()
            JoggingSetting(
                time,
                stepFrequency
            )
        }
    }

    suspend fun updatedJoggingSetting(joggingSetting: JoggingSetting) {
        // updateData passes the current stored value to the block and saves what it returns as one
        // atomic step; toBuilder keeps any other proto fields unchanged.
        dataStore.updateData {
            it.toBuilder()
                .setStepFrequency(joggingSetting.stepFrequency.frequency)
                .setTime(joggingSetting.time.time)
                .build()
        }
    }

    private companion object {

        /**
         * The file name identifies the data on disk, so changing it would start from the default
         * instance and lose previously saved settings.
         */
        private val Context.dataStore by dataStore(
            fileName = "Carrier.pb",
            serializer = DataSerializer()
        )
    }

    class DataSerializer : Serializer<JoggingSettingPreferences> {
        /**
         * DataStore returns this default instance while no file has been written yet.
         */
        override val defaultValue: JoggingSettingPreferences = JoggingSettingPreferences.getDefaultInstance()

        override suspend fun readFrom(input: InputStream): JoggingSettingPreferences {
            try {
                return JoggingSettingPreferences.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                // Wrapping the parse failure in CorruptionException lets DataStore treat the file
                // as corrupt rather than as a plain I/O error.
                throw CorruptionException("Cannot read proto.", exception)
            }
        }

        override suspend fun writeTo(
            t: JoggingSettingPreferences,
            output: OutputStream
        ) = t.writeTo(output)
    }
}
