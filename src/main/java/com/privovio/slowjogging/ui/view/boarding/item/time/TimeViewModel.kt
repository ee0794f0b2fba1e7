/*
 * Drives an hour-and-minute picker. The view model starts loading with empty lists and queues an
 * init event from its constructor; that event fills lists 0–23 and 0–59 and picks the starting
 * indices. Boarding always starts at 19:30, while other sources read the stored alarm time and
 * fall back to 19:30. Later events only move the selected indices.
 */
package com.privovio.slowjogging.ui.view.boarding.item.time

import com.privovio.slowjogging.BaseViewModel
import com.privovio.slowjogging.model.useCase.alarm.AlarmUseCase
import com.privovio.slowjogging.ui.view.boarding.item.time.model.SetAlarmFrom
import kotlinx.coroutines.flow.firstOrNull

class TimeViewModel(
    private val setAlarmFrom: SetAlarmFrom,
    private val alarmUseCase: AlarmUseCase
) : BaseViewModel<TimeState, TimeEvent, TimeEffect>() {

    /**
     * Runs once per instance, so the lists are filled only when this first event is handled; until
     * then isLoading stays true.
     */
    init {
        sendEvent(TimeEvent.InitPreviousInfo)
    }

    override fun initState(): TimeState {
        return TimeState(
            setAlarmFrom = setAlarmFrom,
            hourList = emptyList(),
            minList = emptyList(),
            selectedHourIndex = 0,
            selectedMinIndex = 0,
            isLoading = true
        )
    }

    override suspend fun handleEvent(event: TimeEvent, state: TimeState): TimeState {
        return when (event) {
            TimeEvent.InitPreviousInfo -> {
                val hourList = (0..23).toList()
                val minList = (0..59).toList()
                // indexOf gives 19 here; coerceAtLeast turns a missing value (-1) into index 0.
                val defaultHourIndex = hourList.indexOf(19).coerceAtLeast(0)
                val defaultMinIndex = minList.indexOf(30).coerceAtLeast(0)

                when (setAlarmFrom) {
                    SetAlarmFrom.Boarding -> {
                        TimeState(
                            setAlarmFrom = setAlarmFrom,
                            hourList = hourList,
                            minList = minList,
                            selectedHourIndex = defaultHourIndex,
                            selectedMinIndex = defaultMinIndex,
                            isLoading = false
                        )
                    }

                    else -> {
                        // Takes only the first emitted pair, or null if the flow ends without one,
                        // which falls back to 19:30.
                        val oldTime = alarmUseCase.getAlarmTime().firstOrNull()
                            ?: (19 to 30)
                        val oldHour = oldTime.first
                        val oldMin = oldTime.second

                        TimeState(
                            setAlarmFrom = setAlarmFrom,
                            hourList = hourList,
                            minList = minList,
                            selectedHourIndex = if (hourList.contains(oldHour)){
                                oldHour
                            } else {
                                defaultHourIndex
                            },
                            selectedMinIndex = if (minList.contains(oldMin)){
                                oldMin
                            } else {
                                defaultMinIndex
                            },
                            isLoading = false
                        )
                    }
                }
            }

            is TimeEvent.OnHourIndexChange -> {
                // Copies the state, changing only the hour index and keeping the lists and loading
                // flag.
                state.copy(selectedHourIndex = event.hourIndex)
            }

            is TimeEvent.OnMinIndexChange -> {
                state.copy(selectedMinIndex = event.minIndex)
            }
        }
    }
}
