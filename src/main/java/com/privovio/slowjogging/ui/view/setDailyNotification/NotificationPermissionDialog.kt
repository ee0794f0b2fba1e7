/*
 * Renders a stateless modal dialog built from a title, a message, an illustration, a gradient
 * button and a Close text. The button calls goToSetPermission, while the Close text, a back press
 * or a tap outside call onDismiss. The dialog stays shown while it is in composition, so the
 * caller must stop composing it to hide it.
 */
package com.privovio.slowjogging.ui.view.setDailyNotification

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.gray07
import com.privovio.slowjogging.ui.theme.grayGray800
import com.privovio.slowjogging.ui.theme.mainBlue

/**
 * Both callbacks are only forwarded, and neither one closes the dialog by itself.
 */
@Composable
fun NotificationPermissionDialog(
    onDismiss: () -> Unit,
    goToSetPermission: () -> Unit
) {
    // A back press or a tap outside the window calls onDismiss, the same path as the Close text at
    // the bottom.
    Dialog(onDismissRequest = { onDismiss() }) {
        // Clip comes before background, so the white fill is drawn inside the 35 dp rounded
        // corners; swapping them would paint square corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(35.dp))
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // The padding keeps the content 28 dp from the box edges on the sides and 40 dp at the
            // top and bottom, and the children are centred.
            Column(
                modifier = Modifier
                    .padding(horizontal = 28.dp, vertical = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                BoldText(
                    id = R.string.no_notification_permission,
                    textColor = mainBlue,
                    fontSize = 22
                )

                MediumText(
                    modifier = Modifier.padding(vertical = 20.dp),
                    id = R.string.open_notification,
                    textColor = grayGray800,
                    fontSize = 15,
                )

                Image(
                    modifier = Modifier.padding(bottom = 20.dp),
                    painter = painterResource(id = R.drawable.open_notification),
                    contentDescription = "microphone_permission",
                )

                // The button fills the column width minus 15 dp on each side, so it sits 43 dp in
                // from each box edge.
                SlowJoggingGradientButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp),
                    text = getString(id = R.string.go_to_open),
                    onClick = { goToSetPermission() }
                )

                // The 20 dp top padding lies outside the click area, and the clip rounds the
                // ripple. The inner 3 dp padding enlarges the touch target around the text.
                MediumText(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { onDismiss() }
                        .padding(3.dp),
                    id = R.string.close,
                    textColor = gray07,
                    fontSize = 18,
                )
            }
        }
    }
}

/**
 * The preview passes no-op callbacks, so clicks in it do nothing.
 */
@Preview
@Composable
private fun PreviewNotificationPermissionDialog() {
    NotificationPermissionDialog(
        onDismiss = {},
        goToSetPermission = {}
    )
}
