package com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy

import com.privovio.slowjogging.model.useCase.workOutRecord.UseCaseRecord
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.DistanceDailyWorkOut
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.DistanceWeekWorkOut
import kotlin.math.max

class DistanceDisplayStrategy(override val records: List<UseCaseRecord>) : DisplayStrategy {

    /**
     * One bar per record, in list order; records are not grouped by day.
     */
    override fun getWeekWorkOutRecord(): DistanceWeekWorkOut {
        val interval = 3
        // Labels are 0, 3 and 6, and the axis top is fixed at interval * 2 = 6.
        val intervalLabelList = (0 until 3).map { interval * it }
        val dailyWorkOutList =
            records.map { DistanceDailyWorkOut(data = it.distance, timeInMillis = it.workOutDate) }
        val chartVerticalAxisRange = records.fold(3) { acc: Int, distanceWorkOutRecord: UseCaseRecord ->
            max(
                acc,
                (distanceWorkOutRecord.distance / interval + (if (distanceWorkOutRecord.distance % interval == 0.0) 0 else 1) + 1).toInt()
            )
        }
        // Sums every record's distance; an empty list gives 0.0.
        val totalDistance = records.fold(0.0) { acc, distanceWorkOutRecord ->
            acc + distanceWorkOutRecord.distance
        }
        return DistanceWeekWorkOut(
            totalDistance = totalDistance,
            yAxisList = intervalLabelList,
            minRecords = dailyWorkOutList,
            maxYAxis = interval * 2,
            yAxisInterval = interval
        )
    }
}
