/*
 * Builds the duration chart from the given records. Each record's seconds are converted with
 * TimeUtil.secondsToMin into a TimeDailyWorkOut, the axis is sized in whole minutes, and minutes
 * are totalled. The results go into one TimeWeekWorkOut. Unlike the other strategies, the axis and
 * total both use truncated minutes rather than the exact daily values.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy

import com.privovio.slowjogging.model.DEFAULT_Y_AXIS_COUNT
import com.privovio.slowjogging.model.TIME_Y_AXIS_INTERVAL
import com.privovio.slowjogging.model.useCase.workOutRecord.UseCaseRecord
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.TimeDailyWorkOut
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.TimeWeekWorkOut
import com.privovio.slowjogging.util.TimeUtil
import kotlin.math.max

class TimeDisplayStrategy(override val records: List<UseCaseRecord>) : DisplayStrategy {
    override fun getWeekWorkOutRecord(): TimeWeekWorkOut {
        val interval = TIME_Y_AXIS_INTERVAL
        val dailyWorkOutList =
            records.map {
                TimeDailyWorkOut(
                    data = TimeUtil.secondsToMin(secondTime = it.secondTime),
                    timeInMillis = it.workOutDate
                )
            }
        val chartVerticalAxisRange = records.fold(DEFAULT_Y_AXIS_COUNT) { acc, timeData ->
            val minutes = TimeUtil.secondsToMin(timeData.secondTime).toInt()
            max(acc, minutes / interval + (if (minutes % interval == 0) 0 else 1) + 1)
        }
        // One label per interval up to the axis top, which is at least 60 and clears the largest day.
        val intervalLabelList = (0 until chartVerticalAxisRange).map { interval * it }
        // Each record is truncated before it is added, so fractional minutes are lost per record.
        // The total can therefore fall short of the summed daily values. Empty records give 0.
        val totalTime = records.fold(0) { acc, timeData ->
            acc + TimeUtil.secondsToMin(timeData.secondTime).toInt()
        }
        return TimeWeekWorkOut(
            totalTime = totalTime,
            yAxisList = intervalLabelList,
            minRecords = dailyWorkOutList,
            maxYAxis = interval * (chartVerticalAxisRange - 1),
            yAxisInterval = interval
        )
    }

}
