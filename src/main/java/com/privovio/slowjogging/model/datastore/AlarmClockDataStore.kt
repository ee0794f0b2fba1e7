/*
 * Keeps a daily alarm hour and minute in a proto DataStore and schedules the matching system
 * alarm. setAlarmTime computes the next occurrence of that time, passes it to setAlarmClock, and
 * then writes the pair. getAlarmTime reads the stored pair back as a flow. Every instance shares
 * one store, which the companion's Context delegate opens with DataSerializer.
 */
package com.privovio.slowjogging.model.datastore

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import com.privovio.slowjogging.ext.setAlarmClock
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import unnamed.AlarmClock

class AlarmClockDataStore(private val context: Context) {
    private val dataStore = context.dataStore

    /**
     * 取得資料閃示 流
     */
    fun getAlarmTime(): Flow<Pair<Int, Int>> {
        return dataStore.data.mapLatest {
            it.hour to it.min
        }
    }

    /**
     * 設定閃示時間
     */
    suspend fun setAlarmTime(hour: Int, min: Int) {
        // The alarm is scheduled before the store is updated, so if updateData throws, the alarm
        // is set but the time is not saved.
        context.setAlarmClock(calendar = getAlarmTimeCalendar(hour = hour, min = min))
        dataStore.updateData {
            it.toBuilder().setHour(hour).setMin(min).build()
        }
    }

    /**
     * 取得 [hour], [min] 的日期
     * 設定要換成 類似 鬧鐘設定的日期
     * 22:00 但現在已經 23:00 就要設定到 明天的 22:00
     */
    private fun getAlarmTimeCalendar(hour: Int, min: Int): Calendar {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, min)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val currentCalendar = Calendar.getInstance()
        // Example: asking for 22:00 at 23:00 gives a time that has already passed, so it moves to
        // 22:00 tomorrow. Because before() is strict, a time exactly equal to now stays today.
        if (calendar.before(currentCalendar)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return calendar
    }

    class DataSerializer : Serializer<AlarmClock> {
        override val defaultValue: AlarmClock = AlarmClock.getDefaultInstance()

        override suspend fun readFrom(input: InputStream): AlarmClock {
            try {
                return AlarmClock.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                // CorruptionException is how DataStore marks an unreadable file; no corruption
                // handler is configured here, so it reaches whoever reads data.
                throw CorruptionException("Cannot read proto.", exception)
            }
        }

        override suspend fun writeTo(
            t: AlarmClock,
            output: OutputStream
        ) {
            t.writeTo(output)
        }
    }


    private companion object {
        private val Context.dataStore: DataStore<AlarmClock> by dataStore(
            fileName = "AlarmClock.pb",
            serializer = DataSerializer()
        )
    }
}
