package com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy

import com.privovio.slowjogging.model.useCase.workOutRecord.UseCaseRecord
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.StepDailyWorkOut
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.StepWeekWorkOut
import kotlin.math.max

class StepDisplayStrategy(override val records: List<UseCaseRecord>) : DisplayStrategy {

    override fun getWeekWorkOutRecord(): StepWeekWorkOut {
        val interval = 3_000
        // Labels are 0, 3000 and 6000, and the axis top is fixed at 6000.
        val intervalLabelList = (0 until 3).map { interval * it }
        val dailyWorkOutList =
            records.map { StepDailyWorkOut(data = it.step.toDouble(), timeInMillis = it.workOutDate) }
        val chartVerticalAxisRange = records.fold(3) { acc, stepData ->
            max(acc, (stepData.step / interval + (if (stepData.step % interval == 0L) 0 else 1) + 1).toInt())
        }
        // Folding from 0L keeps the sum in Long; an empty list gives 0.
        val totalDistance = records.fold(0L) { acc, stepData ->
            acc + stepData.step
        }
        return StepWeekWorkOut(
            totalStep = totalDistance,
            yAxisList = intervalLabelList,
            minRecords = dailyWorkOutList,
            maxYAxis = interval * 2,
            yAxisInterval = interval
        )
    }
}
