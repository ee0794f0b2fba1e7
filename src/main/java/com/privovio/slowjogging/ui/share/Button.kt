/*
 * Two pill-shaped composable buttons that wrap Material3 Button and show a centred BoldText label,
 * plus a preview of each. The gradient variant paints its fill through the modifier and keeps the
 * container transparent. The plain variant lets Button fill itself from the colors argument.
 */
package com.privovio.slowjogging.ui.share

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.ui.theme.Gray05
import com.privovio.slowjogging.ui.theme.GrayTwo

/**
 * When enabled, the fill is the mainLinear brush; when disabled, it is GrayTwo. GrayTwo is given
 * as a two-stop gradient of one colour because background(brush, shape) takes a Brush, and this
 * yields a solid fill. The container is made transparent so Button's own fill does not cover this
 * background.
 */
@Composable
fun SlowJoggingGradientButton(
    modifier: Modifier = Modifier
        .fillMaxWidth(0.8f)
        .wrapContentHeight(),
    onClick: () -> Unit,
    text: String,
    textColor: Color = Color.White,
    fontSize: Int = 22,
    border: BorderStroke? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(horizontal = 30.dp, vertical = 15.dp)
) {
    // The same shape is used for the background and for Button, so the painted fill, border and
    // ripple share one outline. Compose clamps the corner radius to half the smaller side, so any
    // button under 100dp tall gets fully round ends.
    val roundcornerShape = RoundedCornerShape(50.dp)
    Button(
        onClick = { onClick.invoke() },
        modifier = modifier.background(
            if (enabled) mainLinear else Brush.horizontalGradient(
                listOf(
                    GrayTwo,
                    GrayTwo
                )
            ), roundcornerShape
        ),
        enabled = enabled,
        shape = roundcornerShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
        ),
        border = border,
        contentPadding = contentPadding
    ) {
        BoldText(
            text = text,
            textColor = textColor,
            fontSize = fontSize,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * A caller-supplied modifier replaces the default 80%-width modifier entirely rather than adding
 * to it.
 */
@Composable
fun SlowJoggingButton(
    modifier: Modifier = Modifier
        .fillMaxWidth(0.8f)
        .wrapContentHeight(),
    onClick: () -> Unit,
    text: String,
    textColor: Color = Color.White,
    fontSize: Int = 22,
    border: BorderStroke? = null,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = Gray05.copy(0.4f),
    ),
    contentPadding: PaddingValues = PaddingValues(horizontal = 30.dp, vertical = 15.dp)
) {
    val roundcornerShape = RoundedCornerShape(50.dp)
    Button(
        onClick = { onClick.invoke() },
        modifier = modifier,
        enabled = enabled,
        shape = roundcornerShape,
        colors = colors,
        border = border,
        contentPadding = contentPadding
    ) {
        BoldText(
            text = text,
            textColor = textColor,
            fontSize = fontSize,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Renders the disabled state, so this preview shows the GrayTwo fill instead of the gradient.
 */
@Composable
@Preview(showBackground = true)
fun SlowJoggingGradientButtonPreview() {
    SlowJoggingGradientButton(
        onClick = { },
        text = "ttttt",
        enabled = false
    )
}

@Composable
@Preview(showBackground = true)
fun SlowJoggingButtonPreview() {
    SlowJoggingButton(
        onClick = { },
        text = "ttttt",
        enabled = false
    )
}
