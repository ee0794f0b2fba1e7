/*
 * Draws a white card with rounded corners that shows one week of workouts. It has a title row with
 * a dropdown to pick the workout type, a row that moves between weeks, and then either the week's
 * total with the daily chart or an empty-state message. None of these composables keeps state of
 * its own. Everything shown is read from the WeekWorkOutChatState passed in, and every tap is sent
 * back through a callback lambda, so the caller must update that state for the screen to change.
 * The selected day index goes down to WeekWorkOutItem. A null index shows the weekly total, and a
 * non-null index hides it.
 */
package com.privovio.slowjogging.ui.view.home.item.chart

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.model.DEFAULT_WEEK_WORK_OUT_Y_AXIS
import com.privovio.slowjogging.ui.share.BlackText
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.theme.colorFF5B6A72
import com.privovio.slowjogging.ui.theme.deepBlue
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.theme.grayOne
import com.privovio.slowjogging.ui.theme.GrayTwo
import com.privovio.slowjogging.ui.theme.lightBlue
import com.privovio.slowjogging.ui.theme.mainDeepBlue
import com.privovio.slowjogging.ui.view.home.model.chart.WeekWorkOutChatState
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.WorkOutType
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.TimeWeekWorkOut
import com.privovio.slowjogging.ui.view.home.model.chart.weekWorkOut.WeekWorkOut
import com.privovio.slowjogging.util.CalendarUtil

@Composable
fun ChartWorkOutItem(
    modifier: Modifier = Modifier,
    chartState: WeekWorkOutChatState,
    setShowDailyRecord: (Int?) -> Unit,
    setShowMenu: (Boolean) -> Unit,
    setNewWorkOutType: (WorkOutType) -> Unit,
    clickPreviousWeek: () -> Unit,
    clickNextWeek: () -> Unit,
) {
    // The clip comes before the background so that the white fill follows the rounded corners
    // instead of filling the full rectangle.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
    ) {
        // This column is clickable with no ripple. A tap that no child consumes calls
        // setShowDailyRecord(null), which clears the selected day and brings the weekly total
        // back.
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 12.dp)
                .fillMaxSize()
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    setShowDailyRecord(null)
                },
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            WorkOutTitleAndWorkOutTypeSwitchItem(
                setShowMenu = setShowMenu,
                workOutType = chartState.workOutType,
                showWorkOutTypeMenu = chartState.showWorkOutTypeMenu,
                setNewWorkOutType = setNewWorkOutType,
            )
            SwitchWeekItem(
                chartState.startTime,
                chartState.endTime,
                clickPreviousWeek,
                clickNextWeek,
            )
            // The chart branch runs only when weekWorkOut is non-null and getTotalDisplayData also
            // returns non-null. If either is null, the elvis falls through to the empty-state Box.
            // In both branches weight(1f) gives this area whatever height the title row and the
            // week switcher leave.
            chartState.weekWorkOut?.getTotalDisplayData(LocalContext.current)?.let { total ->
                LazyColumn(modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                    content = {
                        item {
                            // There is a single lazy item, so the chart scrolls vertically when it
                            // is taller than the space it gets. The !! below depends on the
                            // non-null check a few lines up, which happens in the same
                            // composition.
                            WeekWorkOutItem(
                                modifier = Modifier.fillMaxWidth(),
                                total = total,
                                weekWorkOut = chartState.weekWorkOut!!,
                                clickedDailyIndex = chartState.clickedDailyIndex,
                                setShowDailyRecord = setShowDailyRecord,
                            )
                        }
                    })
            } ?: Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // This message is shown when there is no week data or no total to display.
                BoldText(id = R.string.empty_week_work_out, textColor = Gray05, fontSize = 16)
            }
        }
    }
}

/**
 * The dropdown is fully controlled from outside. Its expanded flag is showWorkOutTypeMenu, tapping
 * the anchor requests true, and dismissing requests false. Picking an item only reports the new
 * type, so closing the menu is left to the caller.
 */
@Composable
private fun WorkOutTitleAndWorkOutTypeSwitchItem(
    setShowMenu: (Boolean) -> Unit,
    workOutType: WorkOutType,
    showWorkOutTypeMenu: Boolean,
    setNewWorkOutType: (WorkOutType) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The bottom padding shifts this title slightly upward relative to the bordered type
        // selector, because the row centres both vertically.
        BoldText(
            modifier = Modifier.padding(bottom = 5.dp),
            id = R.string.week_work_out_record,
            textColor = colorFF5B6A72,
            fontSize = 16
        )
        Column(modifier = Modifier) {
            // The border and the clip use the same 8.dp shape, so the click area matches the
            // outline.
            Box(
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        shape = RoundedCornerShape(8.dp),
                        color = GrayTwo,
                    )
                    .clip(RoundedCornerShape(8.dp))
                    .clickable {
                        setShowMenu.invoke(true)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    BoldText(id = workOutType.textId, textColor = deepBlue, fontSize = 15)
                    // The arrow points up while the menu is expanded and down while it is closed.
                    // It follows the same flag the DropdownMenu uses.
                    Image(
                        painter = painterResource(
                            id =
                            if (showWorkOutTypeMenu) R.drawable.ic_up_arrow else R.drawable.ic_down_arrow
                        ),
                        contentDescription = "drop_menu_arrow",
                        modifier = Modifier.padding(start = 8.dp),
                    )
                }
            }
            // This local theme override matters because DropdownMenu takes its surface colour and
            // corner shapes from MaterialTheme. An Int argument to RoundedCornerShape is a
            // percentage, so every shape size becomes 8% rounded corners. Only this menu is
            // affected, not the rest of the screen.
            MaterialTheme(
                colorScheme = MaterialTheme.colorScheme.copy(surface = Color.White),
                shapes = MaterialTheme.shapes.copy(
                    medium = RoundedCornerShape(8),
                    large = RoundedCornerShape(8),
                    small = RoundedCornerShape(8),
                    extraLarge = RoundedCornerShape(8),
                    extraSmall = RoundedCornerShape(8),
                ),
            ) {
                // The offset moves the menu 40.dp to the left of its anchor column and 10.dp
                // lower.
                DropdownMenu(
                    expanded = showWorkOutTypeMenu,
                    onDismissRequest = {
                        setShowMenu.invoke(false)
                    },
                    modifier = Modifier.background(Color.White),
                    offset = DpOffset.Zero.copy(x = (-40).dp, y = 10.dp)
                ) {
                    // There is one entry for each WorkOutType constant, in declaration order. The
                    // current type is listed too, with no marking.
                    WorkOutType.values().forEach { item ->
                        DropdownMenuItem(
                            text = { BoldText(id = item.textId, textColor = deepBlue, fontSize = 15) },
                            onClick = {
                                setNewWorkOutType.invoke(item)
                            }
                        )
                    }
                }
            }
        }
    }
}


/**
 * 總訓練記錄
 */
@Composable
internal fun WeekWorkOutItem(
    modifier: Modifier,
    total: AnnotatedString,
    weekWorkOut: WeekWorkOut,
    clickedDailyIndex: Int?,
    setShowDailyRecord: (Int?) -> Unit,
) {
    // Both children share one Box aligned to TopStart. The total text stays at the top, and the
    // record chart is aligned to the bottom centre, so they can overlap when space is short.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The heading and the large total appear only when no day is selected. A selected day
        // hides them so the chart can show that day's detail.
        if (clickedDailyIndex == null) {
            Column(modifier = Modifier) {
                BoldText(id = R.string.total_week_work_out, fontSize = 16, textColor = grayOne)
                BlackText(text = total, textColor = mainDeepBlue, fontSize = 36)
            }
        }
        // When a day in the chart is tapped, its index is passed unchanged to setShowDailyRecord.
        WeekWorkOutRecordItem(
            modifier = Modifier.align(Alignment.BottomCenter),
            clickedDailyIndex = clickedDailyIndex,
            onDailyClick = { setShowDailyRecord(it) },
            weekWorkOut = weekWorkOut,
        )
    }
}

/**
 * startTime and endTime are values in milliseconds. CalendarUtil formats the pair into a single
 * label, which sits between two 23.dp circular arrow buttons.
 */
@Composable
private fun SwitchWeekItem(
    startTime: Long,
    endTime: Long,
    clickPreviousWeek: () -> Unit,
    clickNextWeek: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The clip to CircleShape comes before the background and the clickable modifier, so both
        // the fill and the touch ripple are circular.
        Box(
            modifier = Modifier
                .size(23.dp)
                .clip(CircleShape)
                .background(lightBlue)
                .clickable {
                    clickPreviousWeek.invoke()
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_week_previous_arrow),
                contentDescription = "ic_week_previous_arrow",
            )
        }
        // SpaceBetween in the row keeps this label centred between the two arrows, whatever its
        // length.
        BoldText(
            text = CalendarUtil.formatTimeInMillisToWeek(startTime, endTime),
            textColor = deepBlue,
            fontSize = 16
        )
        Box(
            modifier = Modifier
                .size(23.dp)
                .clip(CircleShape)
                .background(lightBlue)
                .clickable {
                    // The next-week button reuses the previous-week drawable, so its content
                    // description is the same string.
                    clickNextWeek.invoke()
                },
            contentAlignment = Alignment.Center
        ) {
            // The previous-week arrow is turned around to serve as the next-week arrow
            Image(
                painter = painterResource(id = R.drawable.ic_week_previous_arrow),
                contentDescription = "ic_week_previous_arrow",
                modifier = Modifier.graphicsLayer { rotationZ = 180f }
            )
        }
    }
}

@Preview
@Composable
private fun PreviewChartWorkOutItem() {
    // This sample week uses totalTime 50, an empty minRecords list and zero for both maxYAxis and
    // yAxisInterval. The default Y axis list supplies the labels.
    val timeWeekWorkOut = TimeWeekWorkOut(
        totalTime = 50,
        yAxisList = DEFAULT_WEEK_WORK_OUT_Y_AXIS,
        minRecords = listOf(),
        maxYAxis = 0,
        yAxisInterval = 0
    )
    // The preview uses the Time type, so the dropdown anchor shows that type's label.
    val newWorkOutType = WorkOutType.Time
    // A non-null weekWorkOut is passed, so the preview shows the chart branch rather than the
    // empty message. The true argument renders the dropdown as open.
    ChartWorkOutItem(
        chartState = WeekWorkOutChatState(
            null,
            0L,
            0L,
            timeWeekWorkOut,
            true,
            newWorkOutType,
        ),
        setShowDailyRecord = {},
        setShowMenu = {},
        setNewWorkOutType = {},
        clickPreviousWeek = {},
        clickNextWeek = {}
    )

}
