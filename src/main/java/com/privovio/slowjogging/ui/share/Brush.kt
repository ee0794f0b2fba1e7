/*
 * Shared gradient brushes built from theme colors: a horizontal blue-to-green line, a diagonal
 * home background and a vertical sky fade.
 */
package com.privovio.slowjogging.ui.share

import androidx.compose.ui.graphics.Brush
import com.privovio.slowjogging.ui.theme.ColorFFB4EBFF
import com.privovio.slowjogging.ui.theme.ColorFFD3F4E8
import com.privovio.slowjogging.ui.theme.ColorFFFEFFFE
import com.privovio.slowjogging.ui.theme.mainBlue
import com.privovio.slowjogging.ui.theme.mainGreen

val mainLinear = Brush.horizontalGradient(listOf(mainBlue, mainGreen))

val BGHome = Brush.linearGradient(listOf(ColorFFB4EBFF, ColorFFD3F4E8))

/**
 * Color stops keep the top 40% solid in the first color, then blend to the second color at the
 * bottom.
 */
val skyLinear = Brush.verticalGradient(
    0.40f to ColorFFB4EBFF,
    1f to ColorFFFEFFFE
)
