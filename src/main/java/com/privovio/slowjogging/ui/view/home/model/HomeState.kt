/*
 * Everything the home screen renders, gathered into one immutable UiState: the user, today's
 * workout totals, the weekly chart state and whether the daily-notification dialog is shown. As a
 * data class, a changed state is a new instance, for example one made with copy.
 */
package com.privovio.slowjogging.ui.view.home.model

import com.privovio.slowjogging.model.DEFAULT_WEEK_WORK_OUT_Y_AXIS
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.model.mvi.UiState
import com.privovio.slowjogging.ui.view.home.model.chart.WeekWorkOutChatState
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.WorkOutType
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.TimeWeekWorkOut

data class HomeState(
    val user: HomeUser,
    val todayWorkOutRecord: TodayWorkOutRecord,
    val weekWorkOutChatState: WeekWorkOutChatState,
    val isShowSetDailyNotificationDialog: Boolean
) : UiState {
    companion object {
        /**
         * Baseline value: blank name, all of today's counters at zero, no day selected in the
         * chart and zero start and end times. The chart holds a TimeWeekWorkOut built from the
         * default y-axis and an empty list, Time is the chosen type, and both the type menu and
         * the notification dialog are hidden.
         */
        val default: HomeState = HomeState(
            user = HomeUser(
                name = "",
                gender = Gender.Girl
            ),
            todayWorkOutRecord = TodayWorkOutRecord(
                step = 0,
                time = 0,
                distance = 0.0,
                kcal = 0
            ),
            weekWorkOutChatState = WeekWorkOutChatState(
                clickedDailyIndex = null,
                startTime = 0,
                endTime = 0,
                weekWorkOut = TimeWeekWorkOut(
                    0,
                    DEFAULT_WEEK_WORK_OUT_Y_AXIS,
                    emptyList(),
                    0,
                    0
                ),
                showWorkOutTypeMenu = false,
                workOutType = WorkOutType.Time
            ),
            isShowSetDailyNotificationDialog = false
        )
    }
}
