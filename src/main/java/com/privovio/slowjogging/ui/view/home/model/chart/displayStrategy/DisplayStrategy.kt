/*
 * Each implementation turns its records into one week summary for one chart metric.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy

import com.privovio.slowjogging.model.useCase.workOutRecord.UseCaseRecord
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.WeekWorkOut

interface DisplayStrategy {
    val records: List<UseCaseRecord>
    fun getWeekWorkOutRecord(): WeekWorkOut
}
