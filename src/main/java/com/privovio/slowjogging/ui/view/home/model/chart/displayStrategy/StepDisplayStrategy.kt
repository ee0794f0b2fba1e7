package com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy

import com.privovio.slowjogging.model.useCase.workOutRecord.UseCaseRecord
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.StepDailyWorkOut
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.StepWeekWorkOut
import kotlin.math.max

class StepDisplayStrategy(override val records: List<UseCaseRecord>) : DisplayStrategy {

    override fun getWeekWorkOutRecord(): StepWeekWorkOut {
        val interval = 3_000
        val dailyWorkOutList =
            records.map { StepDailyWorkOut(data = it.step.toDouble(), timeInMillis = it.workOutDate) }
        val chartVerticalAxisRange = records.fold(3) { acc, stepData ->
            max(acc, (stepData.step / interval + (if (stepData.step % interval == 0L) 0 else 1) + 1).toInt())
        }
        // One label per interval up to the axis top, which is at least 6000 and clears the largest day.
        val intervalLabelList = (0 until chartVerticalAxisRange).map { interval * it }
        // Folding from 0L keeps the sum in Long; an empty list gives 0.
        val totalDistance = records.fold(0L) { acc, stepData ->
            acc + stepData.step
        }
        return StepWeekWorkOut(
            totalStep = totalDistance,
            yAxisList = intervalLabelList,
            minRecords = dailyWorkOutList,
            maxYAxis = interval * (chartVerticalAxisRange - 1),
            yAxisInterval = interval
        )
    }
}
