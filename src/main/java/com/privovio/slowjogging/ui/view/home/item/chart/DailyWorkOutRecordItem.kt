/*
 * Draws one daily workout record as a 120dp-wide Canvas. It shows a divider, a rounded background,
 * a large value, its unit and a formatted date. All three texts are measured during composition,
 * and the draw block places each one from those measured sizes. The isFirst flag shifts everything
 * except the divider to the right.
 */
package com.privovio.slowjogging.ui.view.home.item.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.theme.blackFontFamily
import com.privovio.slowjogging.ui.theme.boldFontFamily
import com.privovio.slowjogging.ui.theme.gray
import com.privovio.slowjogging.ui.theme.GrayTwo
import com.privovio.slowjogging.ui.theme.lightBlue
import com.privovio.slowjogging.ui.theme.mainDeepBlue
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.DailyWorkOut
import com.privovio.slowjogging.ui.view.home.model.chart.dailyWorkOut.TimeDailyWorkOut
import com.privovio.slowjogging.util.CalendarUtil
import java.util.Calendar

@Composable
fun DailyWorkOutRecordItem(
    modifier: Modifier,
    isFirst: Boolean,
    dailyRecord: DailyWorkOut
) {
    // The measurer is remembered across recompositions, and measuring here lets the draw block
    // reuse the layouts without measuring again.
    val textMeasure = rememberTextMeasurer()
    // Canvas offsets are raw pixels, so each dp-style constant below is multiplied by this factor;
    // at density 3, 10f becomes 30px.
    val density = LocalDensity.current.density
    val timeTextStyle = TextStyle(
        color = gray,
        fontSize = 14.sp,
        fontFamily = boldFontFamily
    )
    val stepTextStyle = TextStyle(
        color = mainDeepBlue,
        fontSize = 28.sp,
        fontFamily = blackFontFamily
    )

    val text = dailyRecord.displayData
    val stepTextLayoutResult = textMeasure.measure(text, stepTextStyle)

    // The first item gets a 35dp right shift, which at density 2 is 70px. The shift is added to
    // the background, value, unit and date, but not to the divider.
    val plusXOffset = if (isFirst) {
        35f * density
    } else {
        0f
    }

    val stepUnitTextStyle = TextStyle(
        color = gray,
        fontSize = 14.sp,
        fontFamily = boldFontFamily
    )

    // A leading space separates the unit from the value, because the unit is drawn right at the
    // value's measured width plus padding.
    val unitText = with(dailyRecord) {
        " ${getString(unit)}"
    }

    val stepUnitTextLayoutResult =
        textMeasure.measure(unitText, stepUnitTextStyle)

    val timeText = CalendarUtil.formatTimeInMillisToDate(dailyRecord.timeInMillis)
    val timeTextLayoutResult =
        textMeasure.measure(timeText, timeTextStyle)

    // The background height is the date text height plus the unit text height, not the canvas
    // height; with 40px and 40px texts the rectangle is 80px tall.
    val recordHeight = timeTextLayoutResult.size.height + stepUnitTextLayoutResult.size.height
    // The divider runs the full height at the horizontal center. The date is centered by (width -
    // textWidth) / 2, so a 360px canvas and a 120px date give x = 120 before the shift.
    Canvas(
        modifier
            .width(120.dp)
    ) {
        //分隔線
        drawLine(
            color = GrayTwo,
            start = center.copy(y = 0f),
            end = center.copy(y = size.height),
            strokeWidth = 2f * density
        )

        //背景色
        drawRoundRect(
            color = lightBlue, topLeft = Offset.Zero.copy(x = plusXOffset), size = Size(
                width = size.width,
                height = recordHeight.toFloat()
            ),
            cornerRadius = CornerRadius(12f * density)
        )

        //步數
        drawText(
            stepTextLayoutResult,
            topLeft = Offset(
                x = (10f * density) + plusXOffset,
                y = -(10f * density)
            )
        )
        //步數單位
        drawText(
            stepUnitTextLayoutResult,
            topLeft = Offset(
                x = stepTextLayoutResult.size.width + (10f * density) + plusXOffset,
                y = timeTextLayoutResult.size.height.toFloat()
            )
        )

        //時間
        drawText(
            timeTextLayoutResult,
            topLeft = Offset(
                x = ((size.width - timeTextLayoutResult.size.width) / 2f) + plusXOffset,
                y = stepTextLayoutResult.size.height + (10f * density)
            )
        )
    }
}

/**
 * Renders a non-first item with the value 60.0 and the current time, inside a fixed 220dp height.
 */
@Preview
@Composable
private fun PreviewDailyWorkOutRecordItem() {
    DailyWorkOutRecordItem(
        modifier = Modifier
            .height(220.dp),
        false,
        TimeDailyWorkOut(60.0, Calendar.getInstance().timeInMillis),
    )
}
