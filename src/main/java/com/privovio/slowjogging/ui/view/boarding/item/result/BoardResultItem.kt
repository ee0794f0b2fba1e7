/*
 * Renders a results page that shows the suggested step frequency for the given
 * ExerciseFrequencyType in large gradient text inside a bordered circle, above a row with a back
 * control and a next-step button. BoardResultItem places ResultItem above that navigation row and
 * passes the two click callbacks straight through. Nothing here holds state, so everything shown
 * comes from type and string resources.
 */
package com.privovio.slowjogging.ui.view.boarding.item.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.model.ExerciseFrequencyType
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.mainLinear
import com.privovio.slowjogging.ui.share.MediumText
import com.privovio.slowjogging.ui.share.SlowJoggingGradientButton
import com.privovio.slowjogging.ui.theme.gray
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.theme.grayOne
import com.privovio.slowjogging.ui.theme.GrayTwo

/**
 * Fills its parent, so the navigation row ends up at the bottom and the result content takes
 * whatever height is left above it.
 */
@Composable
fun BoardResultItem(
    type: ExerciseFrequencyType,
    onBackClick: () -> Unit,
    onNextStepClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A weight of 1f lets the result content take all the height not used by the navigation
        // row, which keeps that row pinned to the bottom.
        ResultItem(modifier = Modifier.weight(1f), type = type)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The clickable modifier sits on the whole inner Row, so tapping either the arrow or
            // the label triggers onBackClick.
            Row(
                modifier = Modifier.clickable { onBackClick() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_back_arrow),
                    contentDescription = "icon_back_arrow",
                    modifier = Modifier.padding(
                        end = 5.dp
                    )
                )
                BoldText(id = R.string.back, textColor = Gray05, fontSize = 20)
            }

            SlowJoggingGradientButton(text = getString(R.string.next_step),
                onClick = {
                    onNextStepClick()
                })
        }
    }
}


/**
 * Lays out two heading lines, then the circle, then a closing line; the modifier passed in carries
 * the caller's weight.
 */
@Composable
private fun ResultItem(
    modifier: Modifier,
    type: ExerciseFrequencyType
) {
    Column(
        modifier = modifier.padding(bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        MediumText(
            id = R.string.according_data_suggest_frequency_one,
            textColor = grayOne,
            fontSize = 20
        )

        BoldText(
            id = R.string.according_data_suggest_frequency_two,
            textColor = grayOne,
            fontSize = 22
        )

        // With a weight of 1f, the circle's height is set by the space left between the texts, and
        // aspectRatio(1f) then makes its width equal that height. The result is a round border
        // whose size follows the screen height.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 32.dp)
                .aspectRatio(1f)
                .border(1.dp, GrayTwo, CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Setting alpha to 0.99f pushes the text into its own offscreen layer. SrcAtop
                // then paints the gradient only where text pixels exist; without that layer, the
                // blend could reach pixels outside the text.
                BoldText(
                    modifier = Modifier
                        .graphicsLayer(alpha = 0.99f)
                        .drawWithCache {
                            // drawContent must run before drawRect, because SrcAtop keeps only the
                            // gradient pixels that land on content already drawn. If the order
                            // were swapped, the text would show as plain white.
                            onDrawWithContent {
                                drawContent()
                                drawRect(
                                    brush = mainLinear,
                                    blendMode = BlendMode.SrcAtop
                                )
                            }
                        },
                    text = type.stepFrequency.toString(),
                    textColor = Color.White,
                    fontSize = 64
                )

                // The top padding of 40 dp pushes the small unit label down so it lines up lower
                // than the 64 sp number beside it.
                BoldText(
                    modifier = Modifier.padding(start = 3.dp, top = 40.dp),
                    id = R.string.frequency_unit,
                    textColor = gray,
                    fontSize = 16
                )
            }
        }

        MediumText(
            id = R.string.start_slow_jogging,
            textColor = grayOne,
            fontSize = 20,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Previews only the result content, using OneOrTwoPerWeek as a sample type, with no navigation
 * row.
 */
@Preview
@Composable
private fun PreviewResultItem() {
    ResultItem(
        modifier = Modifier,
        type = ExerciseFrequencyType.OneOrTwoPerWeek
    )
}
