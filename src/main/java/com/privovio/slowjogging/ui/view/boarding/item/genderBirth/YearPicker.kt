/*
 * Draws a vertically scrolling year wheel. YearPicker sizes a VerticalPager from the available
 * height, highlights the page the PagerState reports as current, and masks the pager through
 * fadingEdge so rows fade toward top and bottom. The caller owns the PagerState and maps
 * currentPage back through items, so the state's page count must not exceed items.size.
 */
package com.privovio.slowjogging.ui.view.boarding.item.genderBirth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.theme.gray
import com.privovio.slowjogging.ui.theme.lightBlue

@Composable
fun YearPicker(items: List<Int>, pagerState: PagerState) {
    BoxWithConstraints(
        modifier = Modifier
            .padding(top = 10.dp)
            .fillMaxHeight()
    ) {
        // Measured height drives both sizes: 500dp gives 100dp pages and 250 − 50 = 200dp padding,
        // while 150dp gives pages raised to the 44dp floor and 75 − 15 = 60dp padding.
        val height = this.maxHeight
        // Alpha is full only between 40% and 60% of the height, so after masking the centre rows
        // show fully and rows fade to nothing at both ends.
        val brush = Brush.verticalGradient(
            0f to Color.Transparent,
            0.4f to Color.Black,
            0.6f to Color.Black,
            1f to Color.Transparent
        )
        // reverseLayout puts page 0 at the bottom, with later items stacked above it.
        VerticalPager(
            modifier = Modifier
                .fillMaxSize()
                .fadingEdge(brush),
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState
            ),
            state = pagerState,
            pageSize = PageSize.Fixed(
                height.div(5).coerceAtLeast(44.dp)
            ),
            // Vertical padding keeps the selected page in the middle of the box
            contentPadding = PaddingValues(
                vertical = height
                    .div(2)
                    .minus(
                        height
                            .div(5)
                            .div(2)
                    )
                    .coerceAtLeast(22.dp)
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
            reverseLayout = true
        ) {
            // The page lambda's it is the page index, used both for the highlight and to pick the
            // label from items.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(20.dp))
                    .background(
                        if (pagerState.currentPage == it) {
                            // currentPage follows the page nearest the snap position, so the
                            // highlight moves during a scroll, not only after it settles.
                            lightBlue
                        } else {
                            Color.Transparent
                        }
                    )
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                BoldText(
                    modifier = Modifier
                        .align(Alignment.Center),
                    text = items[it].toString(),
                    textColor = gray,
                    fontSize = 20
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewYearPicker() {
    val items = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9)
    // This preview state has 8 pages, so only the first eight of the nine items appear.
    val pagerState = rememberPagerState { 8 }
    YearPicker(items, pagerState)
}

// Masks the drawn content with the brush's alpha so the edges fade out
private fun Modifier.fadingEdge(brush: Brush): Modifier = composed {
    // Offscreen compositing renders the pager into its own layer first, so DstIn blends only with
    // the pager's pixels instead of clearing whatever lies behind it.
    this
        .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
        .drawWithContent {
            drawContent()
            // DstIn keeps the already drawn content only where the brush is opaque, so drawContent
            // must run before this rect.
            drawRect(brush = brush, blendMode = BlendMode.DstIn)
        }
}
