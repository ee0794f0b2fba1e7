/*
 * Holds the weekly workout chart's state: a nullable clicked-day index, a start and end time,
 * optional week data, type-menu visibility and the chosen WorkOutType.
 */
package com.privovio.slowjogging.ui.view.home.model.chart

import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.WorkOutType
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.WeekWorkOut

data class WeekWorkOutChatState(
    val clickedDailyIndex: Int?,
    val startTime: Long,
    val endTime: Long,
    val weekWorkOut: WeekWorkOut?,
    val showWorkOutTypeMenu: Boolean,
    val workOutType: WorkOutType
)
