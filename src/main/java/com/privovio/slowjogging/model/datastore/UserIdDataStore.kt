package com.privovio.slowjogging.model.datastore

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import unnamed.UserIdPreferences

/**
 * A simple wrapper to persistence API.
 *
 * @param context context used to access the data store.
 */
class UserIdDataStore(context: Context) {

    private val dataStore = context.dataStore

    /**
     * The sub routine to parse [InputStream] to [UserIdPreferences].
     */
    class DataSerializer : Serializer<UserIdPreferences> {

        /**
         * Served when the file has not been written yet.
         */
        override val defaultValue: UserIdPreferences = UserIdPreferences.getDefaultInstance()

        override suspend fun readFrom(input: InputStream): UserIdPreferences {
            try {
                return UserIdPreferences.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                // Rethrown as CorruptionException so DataStore treats an unreadable file as
                // corrupt rather than as a plain read failure.
                throw CorruptionException("Cannot read proto.", exception)
            }
        }

        override suspend fun writeTo(t: UserIdPreferences, output: OutputStream) =
            t.writeTo(output)
    }

    /**
     * Emit the id which associate to current user.
     */
    val frontEndId: Flow<String>
        get() = dataStore.data.mapLatest {
            it.frontEndId
        }

    /**
     * Update id of current user.
     *
     * @param frontEndId id for associate current user.
     */
    suspend fun updatedFrontEndId(frontEndId: String) {
        // updateData runs this as one atomic read-modify-write, and toBuilder keeps any other
        // fields unchanged.
        dataStore.updateData {
            it.toBuilder().setFrontEndId(frontEndId).build()
        }
    }

    /**
     * The delegate sits in the companion so every UserIdDataStore shares one DataStore for this
     * file, since DataStore allows only one active instance per file in a process.
     */
    private companion object {
        /**
         * A [DataStore] to persistence id of current user.
         */
        private val Context.dataStore: DataStore<UserIdPreferences> by dataStore(
            fileName = "UserIdPreferences.pb",
            serializer = DataSerializer()
        )
    }
}
