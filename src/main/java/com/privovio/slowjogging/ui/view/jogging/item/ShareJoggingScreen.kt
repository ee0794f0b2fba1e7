/*
 * Draws a shareable card for a jogging session inside one wrap-content Box. The Box stacks its
 * children in declaration order: a background image first, then a headline with the total minutes
 * in large gradient digits, then the app icon and name, then a gender-specific illustration. Each
 * later child paints over the earlier ones. The Box takes its size from its children, and the two
 * bottom elements pin themselves to its corners.
 */
package com.privovio.slowjogging.ui.view.jogging.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.share.GradientText
import com.privovio.slowjogging.ui.share.mainLinear
import com.privovio.slowjogging.ui.theme.blackFontFamily
import com.privovio.slowjogging.ui.theme.grayOne

@Composable
fun ShareJoggingScreen(
    totalTime: Int,
    gender: Gender
) {
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.CenterStart
    ) {
        Image(
            painter = painterResource(R.drawable.share_background),
            contentDescription = ""
        )
        // The bottom padding adds 20dp below the content, so the centered column sits visually
        // 10dp above the true vertical center.
        Column(
            modifier = Modifier.padding(start = 28.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            BoldText(
                id = R.string.today_i_jogging_num,
                textColor = grayOne,
                fontSize = 18
            )
            // Bottom alignment puts the small unit label level with the foot of the 48-size
            // number, and its own 10dp bottom padding lifts it from there.
            Row(verticalAlignment = Alignment.Bottom) {
                GradientText(
                    text = totalTime.toString(),
                    textColor = mainLinear,
                    fontSize = 48,
                    fontFamily = blackFontFamily
                )
                BoldText(
                    modifier = Modifier.padding(start = 2.dp, bottom = 10.dp),
                    id = R.string.min,
                    textColor = grayOne,
                    fontSize = 16
                )
            }
        }
        // This align replaces the Box's CenterStart default for this row only.
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 11.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.small_app_icon),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                contentScale = ContentScale.FillBounds
            )
            BoldText(
                modifier = Modifier.padding(start = 6.dp),
                id = R.string.app_name,
                textColor = Color.White,
                fontSize = 13
            )
        }
        // The padding comes after width(105), so it eats into that width: the image is scaled to
        // fill 105 - 30 = 75dp.
        Image(
            painter = painterResource(gender.mainImage),
            contentDescription = "",
            modifier = Modifier
                .width(105.dp)
                .align(Alignment.BottomEnd)
                .padding(end = 30.dp, bottom = 9.dp),
            contentScale = ContentScale.FillWidth
        )
    }
}

@Preview
@Composable
private fun ShareJoggingScreenPreview() {
    // A five-digit value shows how wide totals lay out.
    ShareJoggingScreen(52544, Gender.Boy)
}
