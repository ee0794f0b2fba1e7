/*
 * Holds one week of distance chart data and turns the week's total into a styled label for
 * display. The numeric total keeps the surrounding text style, while the unit string from
 * resources is appended in gray, 14sp and bold. The axis list, axis limits and daily records are
 * stored unchanged as the properties that WeekWorkOut requires.
 */
package com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.theme.boldFontFamily
import com.privovio.slowjogging.ui.theme.gray
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.DistanceDailyWorkOut

class DistanceWeekWorkOut(
    val totalDistance: Double,
    override val yAxisList: List<Int>,
    override val minRecords: List<DistanceDailyWorkOut>,
    override val maxYAxis: Int,
    override val yAxisInterval: Int
) :
    WeekWorkOut {
    override fun getTotalDisplayData(context: Context): AnnotatedString? {
        // A total of zero or less returns null, so callers get no label at all instead of a zero.
        return if (totalDistance > 0) {
            buildAnnotatedString {
                // The value is rounded to one decimal place using the default locale's separator,
                // so 3.46 becomes "3.5".
                append(String.format("%.1f", totalDistance))
                append(" ")
                withStyle(
                    style = SpanStyle(
                        color = gray,
                        fontSize = 14.sp,
                        fontFamily = boldFontFamily
                    )
                ) {
                    append(context.getString(R.string.distance_unit))
                }
            }
        } else {
            null
        }
    }

}
