/*
 * Draws a week's bar chart in a 260dp box. Y-axis labels sit on grid lines measured from the
 * bottom, each daily record gets one tappable bar in a 180dp bar area, and the clicked day gets a
 * DailyWorkOutRecordItem overlay. The composable holds no selection state: a tap only reports the
 * bar's index through onDailyClick, and the caller passes it back as clickedDailyIndex. Labels and
 * bars both scale against maxYAxis, so a grid line and a bar of the same value reach the same
 * height.
 */
package com.privovio.slowjogging.ui.view.home.item.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.mainLinear
import com.privovio.slowjogging.ui.theme.GrayTwo
import com.privovio.slowjogging.ui.theme.gray
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.WeekWorkOut

/**
 * 每週運動紀錄長條圖：左側為 Y 軸標籤，每筆每日紀錄一條長條，點擊長條回傳其 index，
 * 被點擊的那天會在長條上顯示 DailyWorkOutRecordItem
 */
@Composable
fun WeekWorkOutRecordItem(
    modifier: Modifier = Modifier,
    clickedDailyIndex: Int?,
    onDailyClick: (Int) -> Unit,
    weekWorkOut: WeekWorkOut,
) {
    // Bars follow the order of minRecords, so the index reported on click is the position in this
    // list.
    val records = weekWorkOut.minRecords
    // This width is used for the label column, the bar row's start padding and the overlay offset.
    // Changing it here keeps all three aligned.
    val yAxisWidth = 40.dp
    // Both the label offsets and the bar heights are fractions of this height. That is what keeps
    // each grid line level with a bar of equal value.
    val barAreaHeight = 180.dp
    // The space above the bars is left for the clicked day's record, where the weekly total is
    // hidden.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(260.dp)
    ) {
        // Each label sits on its grid line, at its value's share of the axis top.
        weekWorkOut.yAxisList.forEach { label ->
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .offset(y = -barAreaHeight * (label.toFloat() / weekWorkOut.maxYAxis)),
                verticalAlignment = Alignment.Bottom
            ) {
                BoldText(
                    modifier = Modifier.width(yAxisWidth),
                    text = label.toString(),
                    textColor = gray,
                    fontSize = 12
                )
                // The divider fills the rest of the row after the label, so each grid line spans
                // the whole width, bars included.
                Divider(modifier = Modifier.weight(1f), color = GrayTwo)
            }
        }

        // The bar row starts after the label column and is bottom-aligned with the label rows, so
        // both share the same zero line.
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = yAxisWidth)
                .fillMaxWidth()
                .height(barAreaHeight),
            verticalAlignment = Alignment.Bottom
        ) {
            // Each day gets an equal-width slot of full bar-area height, and the whole slot is
            // clickable, not just the 16dp bar.
            records.forEachIndexed { index, dailyRecord ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable { onDailyClick(index) },
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // The bar's fraction is clamped to 0..1, so a value above maxYAxis stops at
                    // the top of the area and a negative one draws nothing.
                    Box(
                        modifier = Modifier
                            .width(16.dp)
                            .fillMaxHeight(
                                (dailyRecord.data / weekWorkOut.maxYAxis).toFloat().coerceIn(0f, 1f)
                            )
                            .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                            .background(mainLinear)
                    )
                }
            }
        }

        // The 120dp record is centred on the clicked bar, so its divider runs through the bar.
        clickedDailyIndex?.let { index ->
            val barSlotWidth = (maxWidth - yAxisWidth) / records.size
            // getOrNull skips the overlay when the clicked index is out of range. As an example of
            // the offset, with a 400dp box and seven records each slot is 360/7 ≈ 51.4dp. Index 2
            // then puts the 120dp record's left edge at 40 + 102.9 + 25.7 − 60 ≈ 108.6dp.
            records.getOrNull(index)?.let { dailyRecord ->
                DailyWorkOutRecordItem(
                    modifier = Modifier
                        .fillMaxHeight()
                        .offset(x = yAxisWidth + barSlotWidth * index + barSlotWidth / 2 - 60.dp),
                    isFirst = index == 0,
                    dailyRecord = dailyRecord
                )
            }
        }
    }
}
