/*
 * Gives alarm features one entry point over two stores. Alarm hour and minute are read from and
 * written to the alarm-clock store. The flag recording that the daily notification was set is read
 * from and written to the settings store.
 */
package com.privovio.slowjogging.model.useCase.alarm

import com.privovio.slowjogging.model.datastore.AlarmClockDataStore
import com.privovio.slowjogging.model.datastore.SettingDataStore

import kotlinx.coroutines.flow.Flow

class AlarmUseCase(
    private val alarmClockDataStore: AlarmClockDataStore,
    private val settingDataStore: SettingDataStore
) {

    fun getAlarmTime(): Flow<Pair<Int, Int>> = alarmClockDataStore.getAlarmTime()

    /**
     * Passes the values straight to the store; no range check on hour or minute happens here.
     */
    suspend fun setAlarmTime(hour: Int, min: Int) {
        alarmClockDataStore.setAlarmTime(hour, min)
    }

    /**
     * Captured once at construction, unlike getAlarmTime.
     */
    private val hasSetDailyNotification: Flow<Boolean> = settingDataStore.hasSetAlarm

    suspend fun setHasSetDailyNotification() {
        settingDataStore.setHasSetAlarm()
    }

    fun getHasSetDailyNotification(): Flow<Boolean> = hasSetDailyNotification

}
