/*
 * Draws one tappable, rounded time chip for a given index of a lazy list; the class holds the
 * options, the current selection and a callback. The invoke extension reads the item at that
 * index, compares its time with the current one to pick colors, and reports taps to the caller,
 * which owns the selection.
 */
package com.privovio.slowjogging.ui.view.setJogging.item

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.view.setJogging.model.BaseTime

class TimeItemContent(
    private val items: List<BaseTime>,
    private val currentTime: BaseTime,
    private val setTime: (BaseTime) -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or this throws.
        val item = items[index]
        // Matching is by time value, so duplicate times all highlight.
        val isChoose = currentTime.time == item.time
        val backgroundColor = getBackgroundColor(isChoose)
        val textColor = getTextColor(isChoose)
        Box(
            modifier = Modifier
                .padding(top = 8.dp, end = 15.dp, bottom = 8.dp)
                .size(width = 46.dp, height = 42.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable {
                    // Only reports the tap; the highlight moves once the caller passes a new
                    // currentTime.
                    setTime.invoke(item)
                }
                .background(backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            BoldText(text = item.time.toString(), textColor = textColor, fontSize = 18)
        }
    }
}
