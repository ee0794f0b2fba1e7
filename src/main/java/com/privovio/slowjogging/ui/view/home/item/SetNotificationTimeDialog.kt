/*
 * Shows a modal dialog that asks the user to set a daily notification time and logs a time pop-up
 * event when it appears. The public composable resolves an EventLogger through Koin, fires the
 * event, then hands layout to a private item composable. The preview renders that item directly,
 * so it needs no logger and logs nothing. The dialog never closes itself, so its lifetime is
 * controlled entirely by the caller through onSetClick.
 */
package com.privovio.slowjogging.ui.view.home.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.privovio.slowjogging.R
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.TimeLogEvent
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.grayGray800
import com.privovio.slowjogging.ui.theme.mainBlue

import org.koin.compose.koinInject

/**
 * 設定通知時間彈窗
 * @param onSetClick 設定點擊
 * @param logger logger
 */
@Composable
fun SetDailyNotificationDialog(onSetClick: () -> Unit, logger: EventLogger = koinInject()) {

    // Keying on Unit runs this once each time the dialog enters composition, so recompositions do
    // not log duplicate events; if the caller removes and re-adds it, a new event is logged.
    LaunchedEffect(Unit) {
        logger.logEvent(TimeLogEvent.TimePopUp())
    }

    SetDailyNotificationDialogItem(onSetClick)
}

@Composable
private fun SetDailyNotificationDialogItem(onSetClick: () -> Unit) {
    // The empty dismiss handler makes back presses and outside taps do nothing, so the set button
    // is the only way out.
    Dialog(
        onDismissRequest = {},
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(Color.White)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 36.dp, horizontal = 34.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BoldText(
                    id = R.string.set_notification_time_title,
                    textColor = mainBlue,
                    fontSize = 24
                )

                MediumText(
                    modifier = Modifier.padding(vertical = 6.dp),
                    id = R.string.set_notification_time_description,
                    textColor = grayGray800,
                    fontSize = 18,
                    textAlign = TextAlign.Center,
                )

                Image(
                    painter = painterResource(id = R.drawable.set_notification),
                    contentDescription = "set_notification",
                    modifier = Modifier.padding(bottom = 6.dp)
                )

                // The click only forwards to onSetClick, and the dialog stays visible until the
                // caller stops composing it.
                SlowJoggingGradientButton(
                    onClick = { onSetClick() },
                    text = getString(id = R.string.set_right_now)
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewSetDailyNotificationDialog() {
    // Calling the item instead of SetDailyNotificationDialog keeps the preview from resolving a
    // logger or firing the event.
    SetDailyNotificationDialogItem { }
}
