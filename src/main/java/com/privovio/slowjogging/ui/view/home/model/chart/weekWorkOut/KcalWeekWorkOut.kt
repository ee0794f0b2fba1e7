/*
 * Holds one week of calorie chart data and renders the week's total as a styled label. The number
 * keeps the surrounding text style, and the calorie unit string from resources follows in gray,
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
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.KcalDailyWorkOut

class KcalWeekWorkOut(
    val totalKcal: Double,
    override val yAxisList: List<Int>,
    override val minRecords: List<KcalDailyWorkOut>,
    override val maxYAxis: Int,
    override val yAxisInterval: Int
) :
    WeekWorkOut {
    override fun getTotalDisplayData(context: Context): AnnotatedString? {
        // Only a positive total produces a label; zero or a negative value gives null.
        return if (totalKcal > 0) {
            buildAnnotatedString {
                // toInt drops the fraction instead of rounding, so 245.8 kcal is shown as "245".
                append(totalKcal.toInt().toString())
                append(" ")
                withStyle(
                    style = SpanStyle(
                        color = gray,
                        fontSize = 14.sp,
                        fontFamily = boldFontFamily
                    )
                ) {
                    append(context.getString(R.string.consume_kcal_unit))
                }
            }
        } else {
            null
        }
    }

}
