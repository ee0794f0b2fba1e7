/*
 * Holds one day's minutes and timestamp; the display text truncates, so 12.9 minutes shows as 12.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut

import com.privovio.slowjogging.R

data class TimeDailyWorkOut(
    override val data: Double,
    override val timeInMillis: Long
) : DailyWorkOut {
    override val displayData: String = this.data.toInt().toString()
    override val unit: Int = R.string.min
}
