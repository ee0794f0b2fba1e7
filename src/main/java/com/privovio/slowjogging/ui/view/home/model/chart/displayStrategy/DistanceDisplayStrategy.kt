/*
 * Builds the distance chart from the given records. Each record becomes a DistanceDailyWorkOut,
 * the y-axis is sized so the largest day fits, and the distances are summed. All of it goes into
 * one DistanceWeekWorkOut. The result is recomputed from records on every call.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy

import com.privovio.slowjogging.model.DEFAULT_Y_AXIS_COUNT
import com.privovio.slowjogging.model.DISTANCE_Y_AXIS_INTERVAL
import com.privovio.slowjogging.model.useCase.workOutRecord.UseCaseRecord
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.DistanceDailyWorkOut
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.DistanceWeekWorkOut
import kotlin.math.max

class DistanceDisplayStrategy(override val records: List<UseCaseRecord>) : DisplayStrategy {

    override fun getWeekWorkOutRecord(): DistanceWeekWorkOut {
        val interval = DISTANCE_Y_AXIS_INTERVAL
        val dailyWorkOutList =
            records.map { DistanceDailyWorkOut(data = it.distance, timeInMillis = it.workOutDate) }
        // The label count is the value over the interval, plus one if a remainder is left, plus
        // one. The largest count wins, and empty records keep DEFAULT_Y_AXIS_COUNT. For example,
        // 2.5 over an interval of 1 gives 2.5 + 1 + 1 = 4.5, truncated to 4.
        val chartVerticalAxisRange = records.fold(DEFAULT_Y_AXIS_COUNT) { acc: Int, distanceWorkOutRecord: UseCaseRecord ->
            max(
                acc,
                (distanceWorkOutRecord.distance / interval + (if (distanceWorkOutRecord.distance % interval == 0.0) 0 else 1) + 1).toInt()
            )
        }
        // One label per interval up to the axis top, which is at least 6 and clears the largest day.
        val intervalLabelList = (0 until chartVerticalAxisRange).map { interval * it }
        // On empty records the total is 0.0.
        val totalDistance = records.fold(0.0) { acc, distanceWorkOutRecord ->
            acc + distanceWorkOutRecord.distance
        }
        // maxYAxis equals the last label, so it never falls below any day's distance.
        return DistanceWeekWorkOut(
            totalDistance = totalDistance,
            yAxisList = intervalLabelList,
            minRecords = dailyWorkOutList,
            maxYAxis = interval * (chartVerticalAxisRange - 1),
            yAxisInterval = interval
        )
    }
}
