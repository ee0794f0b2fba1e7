/*
 * Holds one day's step count and timestamp; the display text rounds to the nearest integer, so
 * 99.5 shows as 100.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut

import com.privovio.slowjogging.R
import kotlin.math.roundToInt

data class StepDailyWorkOut(
    override val data: Double,
    override val timeInMillis: Long
) : DailyWorkOut {
    override val displayData: String = this.data.roundToInt().toString()
    override val unit: Int = R.string.step
}
