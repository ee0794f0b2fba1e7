/*
 * Holds one week of workout-time chart data and renders the week's total time as a styled label.
 * The number keeps the surrounding text style, and the min string from resources follows in gray,
 * 14sp and bold. The axis list, axis limits and daily records are stored unchanged as the
 * properties that WeekWorkOut requires.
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
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.TimeDailyWorkOut

class TimeWeekWorkOut(
    val totalTime: Int,
    override val yAxisList: List<Int>,
    override val minRecords: List<TimeDailyWorkOut>,
    override val maxYAxis: Int,
    override val yAxisInterval: Int
) :
    WeekWorkOut {
    override fun getTotalDisplayData(context: Context): AnnotatedString? {
        // A total of zero or less returns null, so no label is shown.
        return if (totalTime > 0) {
            buildAnnotatedString {
                // The integer is printed as stored with no unit conversion, so 90 appears as "90"
                // followed by the min string.
                append(totalTime.toString())
                append(" ")
                withStyle(
                    style = SpanStyle(
                        color = gray,
                        fontSize = 14.sp,
                        fontFamily = boldFontFamily
                    )
                ) {
                    append(context.getString(R.string.min))
                }
            }
        } else {
            null
        }
    }

}
