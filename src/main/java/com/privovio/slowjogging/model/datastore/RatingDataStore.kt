/*
 * Counts confirmed jogging finishes in a proto DataStore file and turns that count into a flag for
 * showing the rating dialog. getIsShowRatingDialog recomputes the flag each time the stored value
 * changes, so collectors see the flag update right after an increment.
 */
package com.privovio.slowjogging.model.datastore

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import com.google.protobuf.InvalidProtocolBufferException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import unnamed.RatingTrigger
import java.io.InputStream
import java.io.OutputStream

class RatingDataStore(context: Context) {

    private val dataStore = context.dataStore
    fun getIsShowRatingDialog(): Flow<Boolean> {
        return dataStore.data.mapLatest {
            // Rating dialog is shown after the first and the tenth confirmed finish
            it.joggingFinishConfirmTriggerCount == 1 || it.joggingFinishConfirmTriggerCount == 10
        }
    }

    /**
     * Reads and writes the count inside one updateData call, so concurrent calls cannot lose an
     * increment. For example, a count of 9 becomes 10 and the flow emits true; the next call makes
     * 11 and the flow emits false.
     */
    suspend fun addJoggingFinishConfirmTriggerCount() {
        dataStore.updateData {
            it.toBuilder()
                .setJoggingFinishConfirmTriggerCount(it.joggingFinishConfirmTriggerCount + 1)
                .build()
        }
    }

    private companion object {

        /**
         * A separate file from the jogging settings store, so the two protos never share storage.
         */
        private val Context.dataStore by dataStore(
            fileName = "RatingTrigger.pb",
            serializer = DataSerializer()
        )
    }

    class DataSerializer : Serializer<RatingTrigger> {
        override val defaultValue: RatingTrigger = RatingTrigger.getDefaultInstance()

        override suspend fun readFrom(input: InputStream): RatingTrigger {
            try {
                return RatingTrigger.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                // Same handling as the settings serializer: an unparsable file is reported to
                // DataStore as corruption.
                throw CorruptionException("Cannot read proto.", exception)
            }
        }

        override suspend fun writeTo(
            t: RatingTrigger,
            output: OutputStream
        ) = t.writeTo(output)
    }
}
