/*
 * Immutable state for the time screen: the alarm source, the hour and minute lists, the selected
 * index in each, and a loading flag.
 */
package com.privovio.slowjogging.ui.view.boarding.item.time

import com.privovio.slowjogging.model.mvi.UiState
import com.privovio.slowjogging.ui.view.boarding.item.time.model.SetAlarmFrom

data class TimeState(
    val setAlarmFrom: SetAlarmFrom,
    val hourList: List<Int>,
    val minList: List<Int>,
    val selectedHourIndex: Int,
    val selectedMinIndex: Int,
    val isLoading: Boolean) : UiState
