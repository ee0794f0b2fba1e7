/*
 * Holds one day's kcal and timestamp; the display text drops the fraction by truncation, so 99.9
 * shows as 99.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut

import com.privovio.slowjogging.R

data class KcalDailyWorkOut(
    override val data: Double,
    override val timeInMillis: Long
) : DailyWorkOut {
    override val displayData: String = this.data.toInt().toString()
    override val unit: Int = R.string.consume_kcal_unit
}
