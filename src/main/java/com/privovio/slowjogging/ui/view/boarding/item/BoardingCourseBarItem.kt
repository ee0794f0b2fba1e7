/*
 * Draws a horizontal progress bar of numbered course circles joined by lines, using the mainLinear
 * gradient up to currentCourse and gray outlines beyond it. Circle centres are spread evenly, so
 * the first sits at the left edge and the last at the right edge of the padded width. After the
 * circles, lines and numbers are drawn, a rectangle with DstIn blending reshapes the alpha of
 * everything up to the current circle by the gradient's alpha and leaves the rest as drawn.
 */
package com.privovio.slowjogging.ui.view.boarding.item

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.privovio.slowjogging.ui.share.mainLinear
import com.privovio.slowjogging.ui.theme.blackFontFamily
import com.privovio.slowjogging.ui.theme.gray
import com.privovio.slowjogging.ui.theme.GrayTwo

/**
 * courseSize is the number of circles and currentCourse a zero-based index; every index up to and
 * including currentCourse is drawn as reached.
 */
@Composable
fun BoardingCourseBarItem(courseSize: Int, currentCourse: Int) {
    val textMeasurer = rememberTextMeasurer()

    Canvas(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 5.dp)
            .fillMaxWidth()
            .height(24.dp)
    ) {
        // Centres run from x = 0 to x = allWidth, so with allWidth 300px and courseSize 4 the
        // distance is 100px and the centres fall at 0, 100, 200 and 300.
        val allWidth = (size.width)

        // 每個課程圓圈之間的間距
        val distance = allWidth / (courseSize - 1)

        // Each pass draws circle i, then the line to circle i + 1, then the label i + 1 on top of
        // the circle.
        for (i in 0 until courseSize) {
            val text = (i + 1).toString()

            val style = TextStyle(
                color = gray,
                fontSize = 14.sp,
                fontFamily = blackFontFamily
            )

            // The measured pixel size is used below to centre the label on its circle.
            val textLayoutResult = textMeasurer.measure(
                text = text,
                style = style
            )

            // 畫圈圈
            if (currentCourse >= i) {
                // No radius is passed, so the circle takes half the canvas's smaller side, which
                // is 12dp for the 24dp height; the 12dp insets on the lines match that radius.
                drawCircle(
                    brush = mainLinear,
                    center = center.copy(x = (i * distance))
                )
            } else {
                drawCircle(
                    color = GrayTwo,
                    center = center.copy(x = (i * distance)),
                    style = Stroke(width = 2.dp.toPx())
                )
            }

            // 畫線
            if (i != courseSize - 1) {
                if (currentCourse > i) {
                    drawLine(
                        brush = mainLinear,
                        start = Offset(x = i * distance + 12.dp.toPx(), y = center.y),
                        end = Offset(x = (i + 1) * distance - 12.dp.toPx(), y = center.y),
                        strokeWidth = 2.dp.toPx(),
                    )
                } else {
                    drawLine(
                        color = GrayTwo,
                        start = Offset(x = i * distance + 12.dp.toPx(), y = center.y),
                        end = Offset(x = (i + 1) * distance - 12.dp.toPx(), y = center.y),
                        strokeWidth = 2.dp.toPx(),
                    )
                }
            }

            // 畫文字
            drawText(
                textLayoutResult = textLayoutResult,
                color = if (currentCourse >= i) Color.White else GrayTwo,
                topLeft = center.copy(x = (i * distance) - textLayoutResult.size.width / 2, y = (size.height - textLayoutResult.size.height) / 2),
            )
        }

        // 在 Outer
        val outerOffsetX = currentCourse * distance + 13.dp.toPx()
        // The excluded area starts 1dp past the current circle's right edge (centre plus the 12dp
        // radius) and runs past the canvas, so the masking touches only the reached part of the
        // bar.
        val outerOffsetY = -5.dp.toPx()
        val outerWidth = size.width + 20.dp.toPx()
        val outerHeight = size.height + 5.dp.toPx()
        // 在 Inner
        val innerOffsetX = -20.dp.toPx()
        // The rectangle starts 20dp left of and 5dp above the canvas, matching the padding, so it
        // also covers the half of the first circle drawn outside the canvas.
        val innerOffsetY = -5.dp.toPx()
        val innerWidth = size.width + 40.dp.toPx()
        val innerHeight = size.height + 10.dp.toPx()
        // With DstIn, pixels already drawn are scaled by the brush's alpha, so this changes
        // transparency rather than adding paint.
        clipRect(outerOffsetX, outerOffsetY, outerWidth, outerHeight, clipOp = ClipOp.Difference) {

            // 再將 shader 畫在有 clipRect 的 region上面
            drawRect(
                brush = mainLinear,
                topLeft = Offset(innerOffsetX, innerOffsetY),
                size = Size(innerWidth, innerHeight),
                blendMode = BlendMode.DstIn
            )
        }
    }
}
