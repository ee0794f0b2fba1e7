/*
 * Onboarding step that asks how often the user exercises: a full-height column shows a prompt, one
 * selectable card per ExerciseFrequencyType entry, and a row with a back link and a next button.
 * The chosen type lives in ExerciseTypeViewModel's uiState. Tapping a card sends a
 * ChooseExerciseType event to the model, and the state that comes back decides which card is
 * highlighted and whether next is enabled. Navigation is left to the caller through
 * onNextStepClick and onBackClick.
 */
package com.privovio.slowjogging.ui.view.boarding.item.exercise

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.model.ExerciseFrequencyType
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.share.mainLinear
import com.privovio.slowjogging.ui.theme.gray
import com.privovio.slowjogging.ui.theme.Gray05
import org.koin.androidx.compose.koinViewModel

@Composable
fun BoardExerciseTypeItem(
    model: ExerciseTypeViewModel = koinViewModel(),
    onNextStepClick: (ExerciseFrequencyType) -> Unit,
    onBackClick: () -> Unit
) {
    // collectAsState recomposes on each uiState emission, so a choice sent to the model returns
    // here as new state rather than being held locally.
    val state = model.uiState.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BoldText(
            modifier = Modifier.padding(bottom = 24.dp),
            id = R.string.ask_exercise_frequency,
            textColor = gray,
            fontSize = 20
        )
        // weight(1f) hands the list all height left after the title and the button row, so with
        // SpaceBetween the button row sits at the bottom.
        ChooseExerciseType(
            modifier = Modifier.weight(1f),
            state = state.value,
            onChoseType = {
                model.sendEvent(ExerciseTypeEvent.ChooseExerciseType(type = it))
            },
        )
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only this inner row is clickable, so taps in the gap between back and next do
            // nothing.
            Row(
                modifier = Modifier
                    .clickable { onBackClick() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_back_arrow),
                    contentDescription = "icon_back_arrow",
                    modifier = Modifier.padding(end = 5.dp)
                )
                BoldText(id = R.string.back, textColor = Gray05, fontSize = 20)
            }

            // A null choseType is passed on as ExerciseFrequencyType.None; whether the button can
            // be pressed at all depends only on buttonEnable, not on choseType.
            SlowJoggingGradientButton(
                onClick = {
                    onNextStepClick(state.value.choseType ?: ExerciseFrequencyType.None)
                },
                text = getString(id = R.string.next_step),
                enabled = state.value.buttonEnable
            )
        }
    }
}

@Composable
private fun ChooseExerciseType(
    modifier: Modifier,
    state: ExerciseTypeState,
    onChoseType: (ExerciseFrequencyType) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Cards follow the enum's declaration order, so adding a constant adds a card. A card is
        // highlighted only when it equals choseType, so a null choice highlights none.
        ExerciseFrequencyType.entries.forEachIndexed { index, type ->
            val isChose = type == state.choseType
            ExerciseTypeItem(
                type = type,
                isChose = isChose,
                onChoose = {
                    onChoseType(type)
                }
            )
            // Gaps go only between cards, never after the last: three entries give two 38dp
            // spacers.
            if (index != ExerciseFrequencyType.entries.lastIndex) {
                Spacer(modifier = Modifier.height(38.dp))
            }
        }
    }
}

@Composable
private fun ExerciseTypeItem(
    type: ExerciseFrequencyType,
    isChose: Boolean,
    onChoose: () -> Unit
) {
    // The border and the clip use the same 20dp shape. The clip comes before clickable, so the
    // ripple stays inside the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                border = if (isChose) {
                    // The selected border uses the mainLinear brush and the unselected one solid
                    // gray, both 2dp wide, so selecting a card does not shift the layout.
                    BorderStroke(
                        2.dp,
                        mainLinear
                    )
                } else BorderStroke(2.dp, gray),
                shape = RoundedCornerShape(20.dp)
            )
            .clip(RoundedCornerShape(20.dp))
            .clickable {
                onChoose()
            },
        contentAlignment = Alignment.TopStart
    ) {
        MediumText(
            id = type.description,
            textColor = gray,
            fontSize = 18,
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 24.dp)
                // Alpha below 1 forces an offscreen layer so the SrcAtop gradient only tints the text
                .graphicsLayer {
                    if (isChose) {
                        alpha = 0.99f
                    }
                }
                .drawWithCache {
                    // drawContent first paints the gray text. The SrcAtop rect then keeps gradient
                    // pixels only where text pixels already exist, so the text itself appears in
                    // the gradient while the padding stays clear.
                    onDrawWithContent {
                        drawContent()
                        if (isChose) {
                            drawRect(
                                brush = mainLinear,
                                blendMode = BlendMode.SrcAtop
                            )
                        }
                    }
                }
        )
    }
}

@Preview
@Composable
private fun PreviewChooseExerciseTypeItem() {
    // Only the list is rendered, with the default state and a no-op callback, so the preview needs
    // no view model or Koin.
    ChooseExerciseType(
        modifier = Modifier,
        state = ExerciseTypeState.default
    ) {}
}
