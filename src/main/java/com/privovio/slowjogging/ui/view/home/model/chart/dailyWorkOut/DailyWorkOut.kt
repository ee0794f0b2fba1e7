/*
 * One charted day's value, its display text, timestamp and unit resource.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut

import androidx.annotation.StringRes

interface DailyWorkOut {
    val data: Double
    val displayData: String
    val timeInMillis: Long

    @get:StringRes
    val unit: Int
}
