/*
 * Common shape for the weekly charts: axis settings, daily records and an optional total label.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.DailyWorkOut

interface WeekWorkOut {
    val yAxisList: List<Int>
    val minRecords: List<DailyWorkOut>
    /**
     * Returns null when there is no label to show.
     */
    fun getTotalDisplayData(context: Context): AnnotatedString?
    val maxYAxis: Int
    val yAxisInterval: Int
}
