/*
 * Shows an end-of-session screen: today's date, a `next_fight` heading, a runner animation sliding
 * across the upper area, a white rounded card with the `time_least_one` message, and a status
 * button at the bottom. The only local state is `targetX`. A one-shot effect changes it once after
 * composition, and an animated state turns that change into the runner's horizontal offset.
 * Pressing the button hands control back through `onComplete`.
 */
package com.privovio.slowjogging.ui.view.jogging.item

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.LoaderAnimate
import com.privovio.slowjogging.ui.theme.deepBlue
import com.privovio.slowjogging.ui.theme.colorFF4F4F4F
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.view.jogging.model.JoggingState
import com.privovio.slowjogging.ui.view.jogging.model.JoggingStatus
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.StepFrequency150
import com.privovio.slowjogging.ui.view.setJogging.model.Time10
import com.privovio.slowjogging.util.CalendarUtil
import kotlinx.coroutines.delay

@Composable
fun EndLeastTimeItem(
    state: JoggingState,
    onComplete: () -> Unit,
) {

    // Runner animation slides from off-screen left to right after a short delay
    var targetX by remember { mutableIntStateOf(-200) }
    // Animates linearly from -200 to 800 over 6000 ms, which is 1000 units in 6 s. At 3 s the
    // offset is -200 + 500 = 300 dp.
    val animatedX = animateIntAsState(
        targetValue = targetX,
        animationSpec = tween(durationMillis = 6000, easing = LinearEasing), label = ""
    )

    // The `Unit` key makes this run once while the item stays in composition. The target changes
    // only after the first frame has composed at -200, so the value animates rather than starting
    // at 800.
    LaunchedEffect(Unit) {
        delay(300)
        targetX = 800
    }

    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // This is read from the clock on every recomposition, so the shown day follows the device
        // time rather than any value in `state`.
        val date =
            CalendarUtil.formatTimeInMillisToDate(System.currentTimeMillis(), "yyyy . MM . dd")
        BoldText(
            modifier = Modifier.padding(top = 63.dp),
            text = date,
            deepBlue,
            20
        )

        BoldText(
            Modifier,
            R.string.next_fight,
            colorFF4F4F4F,
            16
        )

        // The 0.6 weight here and the 0.4 weight on the spacer below split the leftover height
        // 60/40 between the animation area and the gap above the button.
        Box(
            modifier = Modifier
                .weight(0.6f)
                .fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            // With `CenterStart`, offset 0 is the box's left edge. At -200 dp this 200 dp
            // animation sits a full width left of that edge. The offset moves only drawing, not
            // layout. The raw animation is chosen by the gender in `state`.
            LoaderAnimate(
                modifier = Modifier
                    .size(200.dp)
                    .offset(x = (animatedX.value).dp),
                rawId = state.gender.runAnimation,
                isPlaying = true,
                contentScale = ContentScale.FillHeight
            )
        }

        LeastTimeInfoItem(modifier = Modifier.fillMaxWidth())

        Spacer(modifier = Modifier.weight(0.4f))

        // The button gets the current status, and `onComplete` is forwarded unchanged.
        JoggingStatusButtonItem(
            Modifier.padding(bottom = 43.dp),
            state.status,
            onCompleted = onComplete
        )
    }
}

@Composable
private fun LeastTimeInfoItem(
    modifier: Modifier = Modifier,
) {
    // Clipping comes before the background so the white fill gets rounded corners. Padding comes
    // after it so the space lies inside the white card.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .padding(horizontal = 21.dp, vertical = 50.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BoldText(
            Modifier,
            R.string.time_least_one,
            Gray05,
            16
        )
    }
}

@Preview
@Composable
fun EndLeastTimeItemPreview() {
    // The preview uses `END_LEAST_TIME` status and `Gender.Boy` so the layout renders with that
    // gender's run animation.
    EndLeastTimeItem(
        JoggingState(
            StepFrequency150(),
            1441,
            3280.0,
            JoggingStatus.END_LEAST_TIME,
            0,
            Time10(),
            null,
            0,
            Gender.Boy,
            10
        ),
        onComplete = {}
    )
}
