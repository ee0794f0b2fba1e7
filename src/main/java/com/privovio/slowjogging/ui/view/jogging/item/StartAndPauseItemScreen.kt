/*
 * Renders the in-session jogging screen as a Compose layout built only from a JoggingState and the
 * callbacks it is given. StartAndPauseItem stacks, from top to bottom, a sound-settings row, the
 * target time, a countdown, a run animation, step and distance figures, a step-frequency picker
 * and the status buttons. Data only flows down from state. The frequency taps and the pause,
 * continue and finish actions go back up through the passed lambdas, so the caller must produce a
 * new state before the highlighted chip or the status can change. The private helpers hold no
 * state of their own.
 */
package com.privovio.slowjogging.ui.view.jogging.item

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.ui.share.BlackText
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.LoaderAnimate
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.share.mainLinear
import com.privovio.slowjogging.ui.theme.blackFontFamily
import com.privovio.slowjogging.ui.theme.deepBlue
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.view.jogging.model.JoggingState
import com.privovio.slowjogging.ui.view.jogging.model.JoggingStatus
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.BaseStepFrequency
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.StepFrequency150
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.allStepFrequency
import com.privovio.slowjogging.ui.view.jogging.sound.audioType.AudioTypeItem
import com.privovio.slowjogging.ui.view.jogging.sound.volume.VolumeItem
import com.privovio.slowjogging.ui.view.setJogging.model.BaseTime
import com.privovio.slowjogging.ui.view.setJogging.model.Time10
import com.privovio.slowjogging.util.TimeUtil

/**
 * isPlaying is kept apart from state.status. It only drives the animation, while status decides
 * whether the sound row shows and which buttons appear. The animation takes whatever vertical
 * space the other children leave, through weight(1f), but never less than 120.dp or more than
 * 230.dp.
 */
@Composable
fun StartAndPauseItem(
    state: JoggingState,
    isPlaying: Boolean,
    onPause: () -> Unit,
    onContinue: () -> Unit,
    onFinish: () -> Unit,
    clickStepFrequency: (BaseStepFrequency) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // This box keeps its fixed 100.dp height even when the sound row is left out on pause, so
        // everything below stays in place when the status switches.
        Column(
            modifier = Modifier.height(100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (state.status != JoggingStatus.PAUSE) SoundSettingItem()
        }

        TargetTimeItem(time = state.time)

        // The countdown text comes from millisUntilFinished through TimeUtil. For example, the
        // preview's 1200000 ms is twenty minutes.
        BlackText(
            text = TimeUtil.millisecondsToMinSecText(state.millisUntilFinished),
            fontSize = 72,
            textColor = deepBlue
        )

        // The playing flag drives both animation switches
        LoaderAnimate(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 120.dp, max = 230.dp),
            rawId = state.gender.runAnimation,
            isLoop = isPlaying,
            isPlaying,
            contentScale = ContentScale.FillHeight
        )

        InfoItem(currentStep = state.currentStepCount, distance = state.distance)

        Divider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = Color.White
        )

        // The picker highlights the frequency from state, and taps are forwarded untouched. The
        // highlight only moves after the caller updates currentBaseStepFrequency.
        FrequencyItem(
            frequency = state.currentBaseStepFrequency,
            clickStepFrequency = clickStepFrequency
        )
        // The three status callbacks are passed through as they are, and status alone tells the
        // button row what to show.
        JoggingStatusButtonItem(
            modifier = Modifier.padding(top = 40.dp, bottom = 40.dp),
            status = state.status,
            onPause = onPause,
            onContinue = onContinue,
            onFinish = onFinish
        )
    }
}

/**
 * IntrinsicSize.Max makes the row as tall as its tallest child. The audio selector is measured
 * first at 60% of the row width, and the volume control, being weighted, gets the remaining 40%
 * minus its 12.dp start padding.
 */
@Composable
private fun SoundSettingItem(
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 14.dp)
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AudioTypeItem(modifier = Modifier.fillMaxWidth(0.6f))

        VolumeItem(modifier = Modifier
            .weight(1f)
            .padding(start = 12.dp))
    }
}

/**
 * The label is built by joining two string resources around time.time with nothing added in
 * between, so any spacing must come from the resource strings themselves.
 */
@Composable
private fun TargetTimeItem(
    modifier: Modifier = Modifier,
    time: BaseTime
) {
    BoldText(
        modifier = modifier,
        text = getString(R.string.this_target) + time.time + getString(R.string.min),
        fontSize = 20,
        textColor = deepBlue
    )
}

@Composable
private fun FrequencyItem(
    frequency: BaseStepFrequency,
    clickStepFrequency: (BaseStepFrequency) -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            MediumText(id = R.string.frequency, fontSize = 18, textColor = Color.White)
            MediumText(id = R.string.step_min, fontSize = 16, textColor = Gray05)
        }

        for (index in allStepFrequency().indices) {
            val stepFrequency = allStepFrequency()[index]
            // Chips are matched by their frequency number rather than by object identity. This
            // lets a freshly created instance, such as the preview's StepFrequency150(), still
            // highlight its chip.
            val isSelect = frequency.frequency == stepFrequency.frequency
            // Modifier order matters here. The outer 12.dp padding spaces the chips apart.
            // Clipping comes before clickable, so the touch ripple stays inside the rounded shape.
            // The background is drawn after, and the 8.dp vertical padding sits inside it. A
            // selected chip shows mainLinear text on white, and the others show white text on
            // translucent gray. White is written as a two-stop gradient because the style takes a
            // brush in both branches.
            Text(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { clickStepFrequency(stepFrequency) }
                    .background(color = if (isSelect) Color.White else Gray05.copy(alpha = 0.4f))
                    .padding(vertical = 8.dp),
                text = stepFrequency.frequency.toString(),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    brush = if (isSelect) mainLinear else Brush.horizontalGradient(listOf(Color.White, Color.White)),
                    fontSize = 18.sp,
                    fontFamily = blackFontFamily,
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )
        }
    }
}

/**
 * The step column gets 60% of the width and the distance column 40%. Steps are shown as the raw
 * Long, so the preview's 99999 prints in full.
 */
@Composable
private fun InfoItem(
    modifier: Modifier = Modifier,
    currentStep: Long,
    distance: Double
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ){
        Column(
            modifier = Modifier
                .weight(0.6f)
                .padding(end = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MediumText(id = R.string.step_count, fontSize = 18, textColor = Color.White)
            Row(verticalAlignment = Alignment.Bottom) {
                BlackText(text = currentStep.toString(), fontSize = 36, textColor = Color.White, textAlign = TextAlign.Start)
                // Both texts in this row are bottom-aligned. The 9.dp bottom padding lifts the
                // smaller unit label up from the large number's bottom edge.
                BoldText(modifier = Modifier.padding(bottom = 9.dp), id = R.string.step, fontSize = 15, textColor = Color.White)
            }
        }

        Column(
            modifier = Modifier
                .weight(0.4f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MediumText(id = R.string.distance, fontSize = 18, textColor = Color.White)
            Row(verticalAlignment = Alignment.Bottom) {
                // The two-decimal format turns 11.0 into "11.00". String.format without a locale
                // uses the default locale, so the decimal separator can be a comma.
                BlackText(text = String.format("%.2f", distance), fontSize = 36, textColor = Color.White)
                BoldText(modifier = Modifier.padding(bottom = 9.dp), id = R.string.km, fontSize = 15, textColor = Color.White)
            }
        }
    }
}

/**
 * The preview uses START status, so the sound row is shown, and isPlaying false, so the animation
 * neither plays nor loops. All callbacks are no-ops.
 */
@Preview
@Composable
fun StartAndPauseItemPreview() {
    StartAndPauseItem(
        state = JoggingState(
            currentBaseStepFrequency = StepFrequency150(),
            currentStepCount = 99999L,
            distance = 11.0,
            status = JoggingStatus.START,
            millisUntilFinished = 1200000L,
            time = Time10(),
            gender = Gender.Boy,
            spendTimeMin = 10
        ),
        isPlaying = false,
        onPause = {},
        onContinue = {},
        onFinish = {},
        clickStepFrequency = {}
    )
}
