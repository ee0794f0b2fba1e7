/*
 * Builds the screen where the user picks a jogging duration and a step frequency before starting.
 * SetJoggingPage gets its view model from Koin, collects the model's one-off effects to run the
 * navigation callbacks, and turns each user action into a SetJoggingEvent. SetJoggingScreen and
 * its child composables hold no state of their own: they draw from the state they are given and
 * only forward taps through lambdas. A tapped option is therefore highlighted only after the view
 * model publishes a new state that names it. The selected and unselected colours come from two
 * shared helpers at the end.
 */
package com.privovio.slowjogging.ui.view.setJogging.item

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.CircleShape
import org.koin.androidx.compose.koinViewModel
import kotlinx.coroutines.flow.collectLatest
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.grayOne
import com.privovio.slowjogging.ui.theme.mainBlue
import com.privovio.slowjogging.ui.theme.lightBlue
import com.privovio.slowjogging.ui.theme.regularFontFamily
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.BaseStepFrequency
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.allStepFrequency
import com.privovio.slowjogging.ui.view.jogging.model.stepFrequency.StepFrequency150
import com.privovio.slowjogging.ui.view.setJogging.model.BaseTime
import com.privovio.slowjogging.ui.view.setJogging.model.allTimeList
import com.privovio.slowjogging.ui.view.setJogging.model.SetJoggingEffect
import com.privovio.slowjogging.ui.view.setJogging.model.SetJoggingEvent
import com.privovio.slowjogging.ui.view.setJogging.model.SetJoggingState
import com.privovio.slowjogging.ui.view.setJogging.model.SetJoggingViewModel
import com.privovio.slowjogging.ui.view.setJogging.model.Time10

@Composable
fun SetJoggingPage(
    viewModel: SetJoggingViewModel = koinViewModel(),
    onJogging: () -> Unit,
    onTutorial: () -> Unit,
    onHome: () -> Unit
) {
    // Keyed on Unit, so the collector starts once when the page enters composition and is
    // cancelled when it leaves; recompositions do not restart it. collectLatest cancels a handler
    // that is still running when a newer effect arrives, though each handler here only calls a
    // lambda.
    LaunchedEffect(key1 = Unit) {
        viewModel.uiEffect.collectLatest { effect ->
            when (effect) {
                is SetJoggingEffect.GoToJogging -> {
                    onJogging()
                }
                is SetJoggingEffect.GoToTutorial -> {
                    onTutorial()
                }
                is SetJoggingEffect.Back -> {
                    onHome()
                }
            }
        }
    }

    // collectAsState makes every new uiState value recompose the screen. Each lambda only wraps
    // its argument in an event and sends it; what the event changes is decided inside the view
    // model.
    SetJoggingScreen(
        state = viewModel.uiState.collectAsState().value,
        readyGo = {
            viewModel.sendEvent(SetJoggingEvent.ClickReadyGo)
        },
        setTime = {
            viewModel.sendEvent(SetJoggingEvent.SetTime(it))
        },
        setStepFrequency = {
            viewModel.sendEvent(SetJoggingEvent.SetStepFrequency(it))
        },
        onClickBack = {
            viewModel.sendEvent(SetJoggingEvent.ClickBack)
        }
    )
}

@Composable
private fun SetJoggingScreen(
    state: SetJoggingState,
    readyGo: () -> Unit,
    setTime: (BaseTime) -> Unit,
    setStepFrequency: (BaseStepFrequency) -> Unit,
    onClickBack: () -> Unit
) {
    // Box stacks children in declaration order: the map image sits at the back, the settings panel
    // is pinned to the bottom over it, and the back button comes last, so it draws on top. Only
    // the top inner padding is applied, which lets the panel reach the bottom edge.
    Scaffold { innerPadding ->
        Box(
            modifier = Modifier
                .padding(top = innerPadding.calculateTopPadding())
                .fillMaxSize()
        ) {
            // FillWidth scales the image to the full width and keeps its aspect ratio, so its
            // height follows the drawable's proportions.
            Image(
                painter = painterResource(id = R.drawable.map_guide), contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            SettingItem(
                modifier = Modifier.align(Alignment.BottomCenter),
                state = state,
                readyGo = readyGo,
                setTime = setTime,
                setStepFrequency = setStepFrequency
            )

            // The clip comes before clickable so the press ripple is drawn inside the circle
            // rather than in the square bounds.
            Image(
                painter = painterResource(id = R.drawable.back_circle), contentDescription = "",
                modifier = Modifier
                    .padding(top = 20.dp, start = 15.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onClickBack)
            )
        }

    }
}

@Composable
private fun SettingItem(
    modifier: Modifier = Modifier,
    state: SetJoggingState,
    readyGo: () -> Unit,
    setTime: (BaseTime) -> Unit,
    setStepFrequency: (BaseStepFrequency) -> Unit,
) {
    // RoundedCornerShape(20.dp, 20.dp) sets only topStart and topEnd, so just the top corners are
    // rounded. The clip runs before the background so the white fill follows that shape, and the
    // padding runs after it so the spacing stays inside the white area.
    Column(
        modifier = modifier
            .clip(shape = RoundedCornerShape(20.dp, 20.dp))
            .background(color = Color.White)
            .padding(horizontal = 26.dp, vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BoldText(
            id = R.string.set_time_speed,
            textColor = grayOne,
            fontSize = 20
        )
        TimeItem(
            time = state.currentTime,
            modifier = Modifier.padding(top = 36.dp),
            setTime = setTime
        )
        StepFrequencyItem(
            frequency = state.currentStepFrequency,
            modifier = Modifier.padding(top = 32.dp, bottom = 38.dp),
            setStepFrequency = setStepFrequency
        )
        // fillMaxWidth(0.8f) makes the button 80% of the panel's inner width.
        SlowJoggingGradientButton(
            onClick = readyGo,
            text = getString(id = R.string.ready_go),
            modifier = Modifier
                .padding(bottom = 19.dp)
                .fillMaxWidth(0.8f)
        )
    }
}

/**
 * Shows a "time (min)" header over a horizontally scrolling list of the options from
 * allTimeList(). An option is highlighted when it has the same runtime class as the current time,
 * not the same value. For example, a state holding a fresh Time10() matches the Time10 entry in
 * the list even though they are different instances. A tap passes the list's own instance to
 * setTime.
 */
@Composable
private fun TimeItem(
    time: BaseTime,
    modifier: Modifier,
    setTime: (BaseTime) -> Unit,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {
        // header.
        val headerText = buildAnnotatedString {
            // The label takes the style that BoldText applies, while the unit suffix gets the
            // lighter 16sp span below. The result reads as the time label followed by " (" + the
            // minutes string + ")".
            append(getString(id = R.string.time))
            withStyle(
                style = SpanStyle(
                    color = grayOne,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = regularFontFamily
                )
            ) {
                append(" (${getString(id = R.string.min)})")
            }
        }

        BoldText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            text = headerText,
            textColor = grayOne,
            fontSize = 20,
        )

        // LazyRow composes only the items that are on screen and scrolls sideways when the options
        // are wider than the panel.
        LazyRow(
            content = {
                items(
                    items = allTimeList(),
                    itemContent = { option ->
                        val isSelected = time::class == option::class
                        val backgroundColor = getBackgroundColor(isSelected = isSelected)
                        val textColor = getTextColor(isSelected = isSelected)
                        Row(
                            modifier = Modifier
                                .padding(vertical = 8.dp, horizontal = 6.dp)
                                .background(
                                    color = backgroundColor,
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .clickable(
                                    onClick = {
                                        setTime(option)
                                    },
                                ),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Bottom
                        ) {
                            // The label is the option's time value rendered with toString, so it
                            // shows the bare number with no unit; the unit appears only in the
                            // header.
                            BoldText(
                                modifier = Modifier
                                    .padding(horizontal = 20.dp, vertical = 8.dp),
                                text = option.time.toString(),
                                textColor = textColor,
                                fontSize = 18,
                            )
                        }
                    }
                )
            }
        )
    }
}

/**
 * Unlike TimeItem, this lays out every option at once in a plain Row, and the cells share the
 * width equally. An option counts as selected when its frequency value equals the current one. For
 * example, StepFrequency150 in the state highlights the list entry whose frequency matches its
 * own.
 */
@Composable
private fun StepFrequencyItem(
    frequency: BaseStepFrequency,
    modifier: Modifier = Modifier,
    setStepFrequency: (BaseStepFrequency) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // header.
        val headerText = buildAnnotatedString {
            append(getString(id = R.string.frequency))
            withStyle(
                style = SpanStyle(
                    color = grayOne,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = regularFontFamily
                )
            ) {
                append(" (${getString(id = R.string.step_min_no)})")
            }
        }

        BoldText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            text = headerText,
            textColor = grayOne,
            fontSize = 20,
        )

        Row(content = {
            for (index in 0 until allStepFrequency().size) {
                val stepFrequency = allStepFrequency()[index]
                val isSelected = frequency.frequency == stepFrequency.frequency
                val backgroundColor = getBackgroundColor(isSelected = isSelected)
                val textColor = getTextColor(isSelected = isSelected)
                // weight(1f) decides each cell's width, and each cell, the last one included,
                // keeps a 15dp gap at its end. The clip runs before clickable and background so
                // both the ripple and the fill are rounded. The vertical padding comes last, so it
                // sits inside the coloured area.
                Row(
                    modifier = Modifier
                        .padding(end = 15.dp)
                        .fillMaxWidth()
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(
                            onClick = {
                                setStepFrequency(stepFrequency)
                            },
                        )
                        .background(color = backgroundColor)
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.Center
                ) {
                    BoldText(
                        text = stepFrequency.frequency.toString(),
                        textColor = textColor,
                        fontSize = 18,
                    )
                }
            }
        })
    }
}

/**
 * A selected option gets white text, and every other option gets grayOne. This pairs with
 * getBackgroundColor so the text stays readable on each fill.
 */
@Composable
internal fun getTextColor(isSelected: Boolean): Color {
    return if (isSelected) Color.White else grayOne
}

/**
 * A selected option gets a mainBlue fill, and every other option gets lightBlue. Both helpers are
 * internal, so any file in the module can use the same scheme.
 */
@Composable
internal fun getBackgroundColor(isSelected: Boolean): Color {
    return if (isSelected) mainBlue else lightBlue
}

/**
 * Renders SetJoggingScreen directly with a fixed state and no-op lambdas, so the preview needs no
 * view model or Koin. Time10 and StepFrequency150 show as the selected options.
 */
@Preview(showBackground = true)
@Composable
private fun SetJoggingPageScreenPreview() {
    SetJoggingScreen(
        state = SetJoggingState(
            currentTime = Time10(),
            currentStepFrequency = StepFrequency150()
        ),
        readyGo = {},
        setTime = {},
        setStepFrequency = {},
        onClickBack = {}
    )
}
