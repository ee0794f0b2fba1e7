/*
 * Draws a scrolling wheel of numbers. A fixed-height box holds a vertical pager, and each page
 * shows one item padded to two digits. The page equal to the pager's current page is tinted
 * deepBlue and the rest Gray05. The caller owns the PagerState, so the selection is read and set
 * through that state. Its page count must not be larger than items, because each page indexes
 * items directly. A masking modifier fades the top and bottom edges.
 */
package com.privovio.slowjogging.ui.view.boarding.item.time

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.theme.deepBlue
import com.privovio.slowjogging.ui.theme.Gray05

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TimePicker(
    items: List<Int>,
    pagerState: PagerState
) {
    // The 60dp vertical content padding lets the first and last 50dp pages scroll away from the
    // box edges, so neighbouring values stay visible above and below.
    BoxWithConstraints(modifier = Modifier.height(150.dp)) {
        // The mask is opaque from 30% to 70% of the height and ramps to transparent at both ends,
        // so on 150dp the text fades over the top and bottom 45dp.
        val brush = Brush.verticalGradient(
            0f to Color.Transparent,
            0.3f to Color.Black,
            0.7f to Color.Black,
            1f to Color.Transparent)
        // A page-snapping fling, so a scroll always settles on a whole value.
        val scroll = PagerDefaults.flingBehavior(state = pagerState)
        VerticalPager(
            state = pagerState,
            modifier = Modifier
                .fadingEdge(brush),
            contentPadding = PaddingValues(vertical = 60.dp),
            pageSize = PageSize.Fixed(50.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            flingBehavior = scroll,
            reverseLayout = false
        ) { page ->
            BoldText(
                modifier = Modifier.align(Alignment.Center),
                text = formatToTwoDigits(items[page]),
                textColor=if(pagerState.currentPage==page) deepBlue else Gray05,
                fontSize = 24
            )
        }
    }
}

// Masks the content with the brush so that the top and bottom edges fade out
private fun Modifier.fadingEdge(brush:Brush) =
    this
        .graphicsLayer(
            compositingStrategy = CompositingStrategy.Offscreen,
        )
        .drawWithContent {
            // Content is drawn first, and the DstIn rect then keeps it only where the brush is
            // opaque. The offscreen layer confines that blend to this content.
            drawContent()
            drawRect(brush = brush, blendMode = BlendMode.DstIn)
        }

/**
 * Sixty values 1 to 60 start on page 1, so "02" shows highlighted.
 */
@Preview(widthDp = 160, heightDp = 320)
@Composable
private fun PreviewAlarmClockPicker() {
    val list60 = remember{
        mutableStateOf(List(60) { it + 1 })
    }
    // The page count is read from the list, so pages never outrun items.
    val pagerState = rememberPagerState(initialPage = 1, pageCount = {
        list60.value.size
    })

    TimePicker(list60.value, pagerState)
}

/**
 * Zero-pads to at least two digits: 5 gives "05", while 12 and 123 are unchanged.
 */
internal fun formatToTwoDigits(number: Int): String {
    return "%02d".format(number)
}
