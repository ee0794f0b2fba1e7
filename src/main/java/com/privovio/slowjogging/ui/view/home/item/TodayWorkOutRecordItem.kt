/*
 * Draws today's workout summary as a white, rounded, tappable card that calls onClickRecord when
 * tapped. The top row shows the workout minutes in gradient-filled text beside a mirrored
 * animation chosen by gender.runAnimation. Below it, three weighted columns for steps, distance
 * and kcal are split by thin vertical dividers. All figures come from the TodayWorkOutRecord
 * passed in, and nothing is stored between calls.
 */
package com.privovio.slowjogging.ui.view.home.item

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.LoaderAnimate
import com.privovio.slowjogging.ui.theme.colorFF6BA6FF
import com.privovio.slowjogging.ui.theme.colorFFDDDDDD
import com.privovio.slowjogging.ui.theme.gray
import com.privovio.slowjogging.ui.theme.grayOne
import com.privovio.slowjogging.ui.theme.mainGreen
import com.privovio.slowjogging.ui.view.home.model.HomeState
import com.privovio.slowjogging.ui.view.home.model.TodayWorkOutRecord
import com.privovio.slowjogging.ui.view.jogging.item.InfoTextItem

/**
 * 今日運動明細項目
 */
@Composable
fun TodayWorkOutRecordItem(
    onClickRecord: () -> Unit,
    gender: Gender,
    todayRecord: TodayWorkOutRecord
) {
    // Used with indication = null on clickable, so a tap on the card runs onClickRecord without a
    // ripple or pressed highlight.
    val interactionSource = MutableInteractionSource()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(color = Color.White)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClickRecord() }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.padding(20.dp)) {
            // Min intrinsic height keeps the row only as tall as its tallest child. SpaceBetween
            // pushes the title column to the left edge and the animation to the right.
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column {
                    BoldText(
                        id = R.string.today_work_out,
                        fontSize = 16,
                        textColor = gray
                    )
                    // The minutes number is drawn at 40sp, and the space and the R.string.min text
                    // use the 16sp base size. For example, a time of 25 shows a large "25"
                    // followed by the smaller unit text.
                    BoldText(
                        text = buildAnnotatedString {
                            withStyle(style = SpanStyle(fontSize = 40.sp)) {
                                append(todayRecord.time.toString())
                            }
                            append(" ")
                            append(getString(R.string.min))
                        },
                        fontSize = 16,
                        textColor = Color.White,
                        modifier = Modifier
                            .graphicsLayer(alpha = 0.99f)
                            .drawWithCache {
                                // The brush is built inside drawWithCache, so it is only rebuilt
                                // when the draw size or a read state changes. The gradient runs
                                // across the full width of the text's bounds.
                                val brush = Brush.horizontalGradient(
                                    listOf(
                                        colorFF6BA6FF,
                                        mainGreen
                                    )
                                )
                                // The text is drawn first, in white. The gradient rectangle is
                                // then drawn with SrcAtop, which paints only where text pixels
                                // already exist, so the glyphs take the gradient colors.
                                onDrawWithContent {
                                    drawContent()
                                    drawRect(brush, blendMode = BlendMode.SrcAtop)
                                }
                            },
                    )
                }
                // scaleX = -1 flips the 100dp animation horizontally around its center.
                LoaderAnimate(
                    Modifier
                        .size(100.dp)
                        .graphicsLayer { scaleX = -1f },
                    gender.runAnimation,
                    true,
                    contentScale = ContentScale.Crop
                )
            }
            // Max intrinsic height gives the row a fixed height equal to its tallest column. The
            // fillMaxHeight dividers then stretch to exactly that height.
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Weights of 1, 0.85 and 1 split the width left after the dividers. That gives
                // steps and kcal about 35% each and distance about 30%.
                Column(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    BoldText(
                        id = R.string.step_count,
                        fontSize = 14,
                        textColor = grayOne
                    )
                    // Steps are shown with plain toString, with no thousands grouping.
                    InfoTextItem(
                        value = todayRecord.step.toString(),
                        unitRes = R.string.step
                    )
                }
                Divider(
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                        .width(1.dp)
                        .fillMaxHeight(),
                    color = colorFFDDDDDD
                )
                Column(
                    modifier = Modifier
                        .weight(0.85f)
                ) {
                    BoldText(
                        id = R.string.distance,
                        fontSize = 14,
                        textColor = grayOne
                    )
                    // format uses the default locale and rounds to one decimal. For example, 3.456
                    // becomes "3.5", or "3,5" in locales that use a comma decimal separator.
                    InfoTextItem(
                        value = "%.1f".format(todayRecord.distance),
                        unitRes = R.string.km
                    )
                }
                Divider(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .width(1.dp)
                        .fillMaxHeight(),
                    color = colorFFDDDDDD
                )
                Column(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    BoldText(
                        id = R.string.consume_kcal_title,
                        fontSize = 14,
                        textColor = grayOne
                    )
                    InfoTextItem(
                        value = todayRecord.kcal.toString(),
                        unitRes = R.string.consume_kcal_unit
                    )
                }
            }
        }
    }
}

/**
 * Renders the card with HomeState.default's record, Gender.Girl and a no-op click handler, for the
 * design preview only.
 */
@Preview
@Composable
private fun PreviewTodayWorkOutRecordItem() {
    val todayWorkOutRecord = HomeState.default.todayWorkOutRecord
    TodayWorkOutRecordItem(
        onClickRecord = {},
        gender = Gender.Girl,
        todayRecord = todayWorkOutRecord
    )
}
