/*
 * Builds the step chart from the given records. Each record's Long step count becomes a
 * StepDailyWorkOut value, the label count is sized to the busiest day, and steps are summed as a
 * Long. The results go into one StepWeekWorkOut.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy

import com.privovio.slowjogging.model.DEFAULT_Y_AXIS_COUNT
import com.privovio.slowjogging.model.STEP_Y_AXIS_INTERVAL
import com.privovio.slowjogging.model.useCase.workOutRecord.UseCaseRecord
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.StepDailyWorkOut
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.StepWeekWorkOut
import kotlin.math.max

class StepDisplayStrategy(override val records: List<UseCaseRecord>) : DisplayStrategy {

    override fun getWeekWorkOutRecord(): StepWeekWorkOut {
        val interval = STEP_Y_AXIS_INTERVAL
        val dailyWorkOutList =
            records.map { StepDailyWorkOut(data = it.step.toDouble(), timeInMillis = it.workOutDate) }
        // Integer division floors the quotient, and the remainder check adds one back. For
        // example, 2500 steps over an interval of 1000 gives 2 + 1 + 1 = 4 labels, topping at
        // 3000. An exact 3000 gives 3 + 0 + 1 = 4.
        val chartVerticalAxisRange = records.fold(DEFAULT_Y_AXIS_COUNT) { acc, stepData ->
            max(acc, (stepData.step / interval + (if (stepData.step % interval == 0L) 0 else 1) + 1).toInt())
        }
        // One label per interval up to the axis top, which is at least 6000 and clears the largest day.
        val intervalLabelList = (0 until chartVerticalAxisRange).map { interval * it }
        // Starting at 0L keeps the sum in Long, and empty records give zero.
        val totalStep = records.fold(0L) { acc, stepData ->
            acc + stepData.step
        }
        return StepWeekWorkOut(
            totalStep = totalStep,
            yAxisList = intervalLabelList,
            minRecords = dailyWorkOutList,
            maxYAxis = interval * (chartVerticalAxisRange - 1),
            yAxisInterval = interval
        )
    }
}
