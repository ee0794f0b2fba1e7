/*
 * Declares four font families, each backed by a single bundled font file at one weight. Asking a
 * family for a different weight falls back to that one file instead of loading a matching face.
 */
package com.privovio.slowjogging.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.privovio.slowjogging.R

val blackFontFamily = FontFamily(Font(R.font.noto_sans_tc_black, FontWeight.Black))
val boldFontFamily = FontFamily(Font(R.font.noto_sans_tc_bold, FontWeight.Bold))
val mediumFontFamily = FontFamily(Font(R.font.noto_sans_tc_medium, FontWeight.Medium))
val regularFontFamily = FontFamily(Font(R.font.noto_sans_tc_regular, FontWeight.Normal))
