/*
 * Shows a value in large black text followed by its unit as a small gray resource string, with
 * both bottom-aligned in one row. The 3dp bottom padding on the unit lifts it toward the value's
 * baseline.
 */
package com.privovio.slowjogging.ui.view.jogging.item

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.ui.share.BlackText
import com.privovio.slowjogging.ui.share.BoldText
import com.privovio.slowjogging.ui.theme.deepBlue
import com.privovio.slowjogging.ui.theme.gray

/**
 * 數值加單位
 * @param value 數值
 * @param unitRes 單位
 */
@Composable
fun InfoTextItem(value: String, @StringRes unitRes: Int) {
    Row(verticalAlignment = Alignment.Bottom) {
        // The value is shown exactly as passed in, so callers handle rounding and number
        // formatting.
        BlackText(text = value, textColor = deepBlue, fontSize = 24)
        BoldText(
            modifier = Modifier.padding(start = 2.dp, bottom = 3.dp),
            id = unitRes,
            textColor = gray,
            fontSize = 12
        )
    }
}
