/*
 * Holds one day's distance and timestamp; the display text uses one decimal place, so 2.46 shows
 * as 2.5.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut

import com.privovio.slowjogging.R

data class DistanceDailyWorkOut(
    override val data: Double,
    override val timeInMillis: Long
) : DailyWorkOut {
    override val displayData: String = String.format("%.1f", this.data)
    override val unit: Int = R.string.distance_unit
}
