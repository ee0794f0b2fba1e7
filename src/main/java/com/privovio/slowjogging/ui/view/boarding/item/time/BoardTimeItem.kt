/*
 * Renders the onboarding step where the user picks a notification hour and minute, driven by the
 * uiState flow of TimeViewModel. BoardTimeItem collects the state and shows a spinner while
 * loading. Once loaded, it creates two pager states seeded from the stored selected indices and
 * reports each page change back to the view model as a TimeEvent. TimeItem lays out the
 * illustration, the headings and the two pickers over a highlight band. The bottom row shows a
 * back link only when the alarm is set from Boarding, plus a finish button that passes the chosen
 * hour and minute values out.
 */
package com.privovio.slowjogging.ui.view.boarding.item.time

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.theme.grayOne
import com.privovio.slowjogging.ui.theme.lightBlue
import com.privovio.slowjogging.ui.theme.mainBlue
import com.privovio.slowjogging.ui.view.boarding.item.time.model.SetAlarmFrom

@Composable
fun BoardTimeItem(
    modifier: Modifier = Modifier,
    viewModel: TimeViewModel,
    onBackClick: () -> Unit,
    onNextStepClick: (
        selectedHour: Int,
        selectedMin: Int
    ) -> Unit
) {
    // collectAsState recomposes on each new TimeState emission, and state.value is read at every
    // use, so the click lambdas read the latest selection rather than a copy taken at composition.
    val state = viewModel.uiState.collectAsState()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (state.value.isLoading) {
            CircularProgressIndicator(color = mainBlue)
        } else {
            // The pager states are created only after loading ends, so initialPage sees the loaded
            // selection. rememberPagerState keeps its page afterwards, so later changes to the
            // selected index in state do not move the pager.
            val hourPagerState = rememberPagerState(
                initialPage = state.value.selectedHourIndex,
                pageCount = { state.value.hourList.size }
            )
            val minPagerState = rememberPagerState(
                initialPage = state.value.selectedMinIndex,
                pageCount = { state.value.minList.size }
            )
            // Keyed on the current page, this effect runs once on first composition and again
            // whenever the page changes. It sends the page back so the view model's selected index
            // follows the pager; for example, swiping the hour pager to page 7 sends
            // OnHourIndexChange(7).
            LaunchedEffect(key1 = hourPagerState.currentPage) {
                viewModel.sendEvent(TimeEvent.OnHourIndexChange(hourPagerState.currentPage))
            }
            LaunchedEffect(key1 = minPagerState.currentPage) {
                viewModel.sendEvent(TimeEvent.OnMinIndexChange(minPagerState.currentPage))
            }
            // weight(1f) lets the picker section take all the column height left above the bottom
            // row.
            TimeItem(
                modifier = Modifier.weight(1f),
                state = state.value,
                hourPagerState = hourPagerState,
                minPagerState = minPagerState
            )
        }
        // With Boarding, the back link and the finish button sit at opposite ends; for any other
        // source only the finish button is shown, centered.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = if (state.value.setAlarmFrom == SetAlarmFrom.Boarding) {
                Arrangement.SpaceBetween
            } else {
                Arrangement.Center
            }
        ) {
            if (state.value.setAlarmFrom == SetAlarmFrom.Boarding) {
                Row(
                    modifier = Modifier.clickable {
                        onBackClick()
                    },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_back_arrow),
                        contentDescription = "icon_back_arrow",
                        modifier = Modifier.padding(end = 5.dp)
                    )
                    BoldText(
                        id = R.string.back,
                        textColor = Gray05,
                        fontSize = 20
                    )
                }
            }
            // The button maps the selected indices back through the lists, so the callback
            // receives values rather than positions. For example, index 19 in an hour list of 0 to
            // 23 passes 19.
            SlowJoggingGradientButton(
                text = getString(R.string.finish),
                onClick = {
                    onNextStepClick(
                        state.value.hourList[state.value.selectedHourIndex],
                        state.value.minList[state.value.selectedMinIndex]
                    )
                }
            )
        }
    }
}

/**
 * Stacks the illustration, the heading texts and the picker row, spreading them over the available
 * height with SpaceBetween.
 */
@Composable
private fun TimeItem(
    modifier: Modifier,
    state: TimeState,
    hourPagerState: PagerState,
    minPagerState: PagerState
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 30.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.notification),
            contentDescription = "time"
        )
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            BoldText(
                modifier = Modifier.padding(top = 20.dp, bottom = 8.dp),
                id = R.string.set_notification_time,
                textColor = grayOne,
                fontSize = 22
            )
            MediumText(
                id = R.string.cost_time_burn_fat,
                textColor = grayOne,
                fontSize = 20
            )
        }
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // The rounded band is drawn before drawContent, so it stays behind the picker text.
            // Its offsets and sizes are multiplied by density to turn the dp-like numbers into
            // pixels, and it is placed relative to the row's vertical center, where the pickers
            // are centered.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .width(230.dp)
                    .drawWithContent {
                        // Highlight band behind the selected row of the pickers
                        drawRoundRect(
                            color = lightBlue,
                            topLeft = Offset(0f, center.y - (38 * density) / 2),
                            size = Size(size.width, 46 * density),
                            cornerRadius = CornerRadius(20 * density, 20 * density),
                        )
                        drawContent()
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                TimePicker(items = state.hourList, pagerState = hourPagerState)
                // A full-width colon separates the hour picker from the minute picker, with 18dp
                // of space on each side.
                BoldText(
                    modifier = Modifier.padding(horizontal = 18.dp),
                    text = "：",
                    textColor = grayOne,
                    fontSize = 24
                )
                TimePicker(items = state.minList, pagerState = minPagerState)
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewTimeItem() {
    // The sample lists cover 0 to 23 hours and 0 to 59 minutes, so each index equals its value.
    val hourList = List(24) { it }
    val minList = List(60) { it }
    // indexOf returns -1 when a value is absent, and coerceAtLeast(0) turns that into index 0;
    // here 19 and 30 give indices 19 and 30. The preview pager states get no initialPage, so they
    // start on page 0 whatever the selected indices are.
    TimeItem(
        modifier = Modifier,
        state = TimeState(
            setAlarmFrom = SetAlarmFrom.Setting,
            hourList = hourList,
            minList = minList,
            selectedHourIndex = hourList.indexOf(19).coerceAtLeast(0),
            selectedMinIndex = minList.indexOf(30).coerceAtLeast(0),
            isLoading = false
        ),
        hourPagerState = rememberPagerState { 24 },
        minPagerState = rememberPagerState { 60 }
    )
}
