/*
 * Lays out the end-of-run page from one JoggingState: a heading, the looping run animation for the
 * state's gender, a white summary card and the status button row. The share and completion
 * callbacks pass straight through to that row. The private TotalInfoItem builds the card from the
 * run's minutes, steps and distance plus today's total, and InfoTextItem draws each value with its
 * unit. The animation box and the spacer below the card split the free height 6:4.
 */
package com.privovio.slowjogging.ui.view.jogging.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.LoaderAnimate
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.theme.deepBlue
import com.privovio.slowjogging.ui.view.jogging.model.JoggingState

/**
 * End-of-run screen for the full-time and un-full-time states: this run's time, steps and distance,
 * today's total, and the share and complete buttons.
 */
@Composable
fun EndItem(
    state: JoggingState,
    share: () -> Unit,
    onCompleted: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BoldText(
            modifier = Modifier.padding(top = 63.dp),
            id = R.string.you_great_rest,
            textColor = deepBlue,
            fontSize = 24
        )

        // Takes 0.6 of the height left after the heading, card and buttons, and the spacer below
        // the card takes the other 0.4. The 200dp animation is centred in this box.
        Box(
            modifier = Modifier
                .weight(0.6f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The animation resource comes from the state's gender, so changing the gender changes
            // the animation.
            LoaderAnimate(
                modifier = Modifier.size(200.dp),
                rawId = state.gender.runAnimation,
                isLoop = true,
                contentScale = ContentScale.FillHeight
            )
        }

        TotalInfoItem(modifier = Modifier.fillMaxWidth(), state = state)

        Spacer(modifier = Modifier.weight(0.4f))

        // Receives the state's status along with both callbacks. This page does no handling of its
        // own for share or completion.
        JoggingStatusButtonItem(
            modifier = Modifier.padding(bottom = 43.dp),
            status = state.status,
            onCompleted = onCompleted,
            share = share
        )
    }
}

/**
 * Private to this file, where EndItem is its only caller. The caller's modifier is applied first,
 * so the clip, white background and inner padding all work within the width it sets.
 */
@Composable
private fun TotalInfoItem(
    modifier: Modifier = Modifier,
    state: JoggingState,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .padding(horizontal = 21.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MediumText(id = R.string.you_total_info, textColor = Gray05, fontSize = 16)
        // SpaceAround gives the three value-unit pairs equal shares of the row. Bottom alignment
        // lines up their lower edges even though their text sizes differ.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Bottom
        ) {
            InfoTextItem(value = state.spendTimeMin.toString(), unitRes = R.string.min)
            InfoTextItem(value = state.currentStepCount.toString(), unitRes = R.string.step)
            // String.format uses the default locale and half-up rounding, so 3.456 km shows as
            // 3.46, or as 3,46 where the locale uses a decimal comma.
            InfoTextItem(value = String.format("%.2f", state.distance), unitRes = R.string.km)
        }
        // The parts are joined with no spaces. With todayTotalMin = 25, the line is the
        // today_total_time text, then "25", then the min text.
        BoldText(
            text = getString(R.string.today_total_time) + state.todayTotalMin + getString(R.string.min),
            textColor = deepBlue,
            fontSize = 16
        )
    }
}
