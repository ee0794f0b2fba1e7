/*
 * Builds the kcal chart from the given records. Each record becomes a KcalDailyWorkOut, an axis
 * label count is chosen so every day fits, and kcal is totalled. The labels, daily values, top
 * label and total go into one KcalWeekWorkOut.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy

import com.privovio.slowjogging.model.DEFAULT_Y_AXIS_COUNT
import com.privovio.slowjogging.model.KCAL_Y_AXIS_INTERVAL
import com.privovio.slowjogging.model.useCase.workOutRecord.UseCaseRecord
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.KcalDailyWorkOut
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.KcalWeekWorkOut
import kotlin.math.max

class KcalDisplayStrategy(override val records: List<UseCaseRecord>) : DisplayStrategy {
    override fun getWeekWorkOutRecord(): KcalWeekWorkOut {
        val interval = KCAL_Y_AXIS_INTERVAL
        val dailyWorkOutList =
            records.map { KcalDailyWorkOut(data = it.kCal, timeInMillis = it.workOutDate) }
        // Double division plus one for any remainder plus one, truncated, works out to the ceiling
        // plus one. For example, 250 over an interval of 100 gives 2.5 + 1 + 1, which is 4 labels
        // topping at 300.
        val chartVerticalAxisRange = records.fold(DEFAULT_Y_AXIS_COUNT) { acc: Int, kcalData: UseCaseRecord ->
            max(acc, (kcalData.kCal / interval + (if (kcalData.kCal % interval == 0.0) 0 else 1) + 1).toInt())
        }
        // One label per interval up to the axis top, which is at least 600 and clears the largest day.
        val intervalLabelList = (0 until chartVerticalAxisRange).map { interval * it }
        // Sums the raw kcal without truncation, so the total can carry fractions that the daily
        // text drops.
        val totalKcal = records.fold(0.0) { acc, kcalData ->
            acc + kcalData.kCal
        }
        return KcalWeekWorkOut(
            totalKcal = totalKcal,
            yAxisList = intervalLabelList,
            minRecords = dailyWorkOutList,
            maxYAxis = interval * (chartVerticalAxisRange - 1),
            yAxisInterval = interval
        )
    }
}
