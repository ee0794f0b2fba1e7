/*
 * Holds one week of step chart data and renders the week's step count as a styled label. The count
 * keeps the surrounding text style, and the step string from resources follows in gray, 14sp and
 * bold. The axis list, axis limits and daily records are stored unchanged as the properties that
 * WeekWorkOut requires.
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
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.StepDailyWorkOut

class StepWeekWorkOut(
    val totalStep: Long,
    override val yAxisList: List<Int>,
    override val minRecords: List<StepDailyWorkOut>,
    override val maxYAxis: Int,
    override val yAxisInterval: Int
) :
    WeekWorkOut {
    override fun getTotalDisplayData(context: Context): AnnotatedString? {
        // A count of zero or less returns null, so no label is shown.
        return if (totalStep > 0) {
            buildAnnotatedString {
                // The Long is printed without grouping separators, so 12345 stays "12345".
                append(totalStep.toString())
                append(" ")
                withStyle(
                    style = SpanStyle(
                        color = gray,
                        fontSize = 14.sp,
                        fontFamily = boldFontFamily
                    )
                ) {
                    append(context.getString(R.string.step))
                }
            }
        } else {
            null
        }
    }

}
