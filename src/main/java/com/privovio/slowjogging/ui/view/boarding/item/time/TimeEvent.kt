/*
 * Events the time screen handles: a request to load previous info, and hour or minute selections
 * given as list indices.
 */
package com.privovio.slowjogging.ui.view.boarding.item.time

import com.privovio.slowjogging.model.mvi.UiEvent

sealed class TimeEvent : UiEvent {
    data object InitPreviousInfo : TimeEvent()
    data class OnHourIndexChange(val hourIndex: Int) : TimeEvent()
    data class OnMinIndexChange(val minIndex: Int) : TimeEvent()
}
