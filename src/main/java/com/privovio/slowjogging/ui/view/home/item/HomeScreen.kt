/*
 * Renders the home screen as a stateless composable: every value it shows comes from HomeState,
 * and every user action goes out through a lambda the caller supplies. The screen keeps no state
 * of its own, so the caller must change HomeState for anything on screen to change. The layout
 * stacks a weighted content column (user info, today's record, weekly chart) above a start button
 * that stays at the bottom. A daily-notification dialog is added on top while the state flag is
 * set.
 */
package com.privovio.slowjogging.ui.view.home.item

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.view.home.item.chart.ChartWorkOutItem
import com.privovio.slowjogging.ui.view.home.model.HomeState
import com.privovio.slowjogging.ui.view.home.model.chart.displayStrategy.WorkOutType

/**
 * Most callbacks are passed unchanged to the child that raises them; only goToJogging and
 * goToSetNotification are called from new lambdas built here.
 */
@Composable
fun HomeScreen(
    homeState: HomeState,
    setShowDailyRecord: (dayIndex: Int?) -> Unit,
    goToJogging: () -> Unit,
    goToSetNotification: () -> Unit,
    goToSetting: () -> Unit,
    onClickTodayRecord: () -> Unit,
    setShowMenu: (showMenu: Boolean) -> Unit,
    setNewWorkOutType: (workOutType: WorkOutType) -> Unit,
    clickPreviousWeek: () -> Unit,
    clickNextWeek: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column all the height the button does not use, so the button stays
        // at the bottom of the screen.
        Column(
            modifier = Modifier
                .padding(top = 15.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The row wraps only the user info, and its bottom padding separates that info
                    // from today's record below it.
                    UserInfoItem(
                        homeState.user,
                        goToSetting
                    )
                }

                TodayWorkOutRecordItem(
                    onClickRecord = onClickTodayRecord,
                    gender = homeState.user.gender,
                    todayRecord = homeState.todayWorkOutRecord
                )
            }
            // padding(5.dp) pads every side of an empty Spacer, giving a 10.dp gap between today's
            // record and the chart.
            Spacer(Modifier.padding(5.dp))

            // This second weight(1f) lets the chart fill whatever height is left in the inner
            // column after the fixed-size items above it.
            ChartWorkOutItem(
                modifier = Modifier.weight(1f),
                chartState = homeState.weekWorkOutChatState,
                setShowDailyRecord = setShowDailyRecord,
                setShowMenu = setShowMenu,
                setNewWorkOutType = setNewWorkOutType,
                clickPreviousWeek = clickPreviousWeek,
                clickNextWeek = clickNextWeek
            )
        }
        // The button sits outside the weighted column, so it always keeps its natural height.
        SlowJoggingGradientButton(
            modifier = Modifier
                .padding(horizontal = 40.dp, vertical = 15.dp)
                .fillMaxWidth(),
            onClick = { goToJogging() },
            text = "開始超慢跑"
        )
    }
    // The dialog is emitted after the Column, not inside it, so it stays out of the column layout.
    // It shows for as long as isShowSetDailyNotificationDialog is true, so hiding it depends on
    // the caller clearing that flag.
    if (homeState.isShowSetDailyNotificationDialog) {
        SetDailyNotificationDialog({
            goToSetNotification()
        })
    }

}

/**
 * All three previews pass HomeState.default and no-op lambdas. They differ only in the preview
 * device: default, NEXUS_5 and FOLDABLE.
 */
@Preview
@Composable
private fun PreviewHomeScreen() {
    HomeScreen(
        homeState = HomeState.default,
        setShowDailyRecord = {},
        goToJogging = {},
        goToSetNotification = {},
        goToSetting = {},
        onClickTodayRecord = {},
        setShowMenu = {},
        setNewWorkOutType = {},
        clickPreviousWeek = {},
        clickNextWeek = {}
    )
}

@Preview(device = Devices.NEXUS_5)
@Composable
private fun PreviewNEXUS_5HomeScreen() {
    HomeScreen(
        homeState = HomeState.default,
        setShowDailyRecord = {},
        goToJogging = {},
        goToSetNotification = {},
        goToSetting = {},
        onClickTodayRecord = {},
        setShowMenu = {},
        setNewWorkOutType = {},
        clickPreviousWeek = {},
        clickNextWeek = {}
    )
}

@Preview(device = Devices.FOLDABLE)
@Composable
private fun PreviewFOLDABLEHomeScreen() {
    HomeScreen(
        homeState = HomeState.default,
        setShowDailyRecord = {},
        goToJogging = {},
        goToSetNotification = {},
        goToSetting = {},
        onClickTodayRecord = {},
        setShowMenu = {},
        setNewWorkOutType = {},
        clickPreviousWeek = {},
        clickNextWeek = {}
    )
}
