/*
 * Defines the app's fixed palette as opaque ARGB Compose colors. The theme and individual
 * composables import them directly, and the names starting with Color or color repeat their own
 * hex value.
 */
package com.privovio.slowjogging.ui.theme

import androidx.compose.ui.graphics.Color

val mainBlue = Color(0xFF3A86FF)
val mainGreen = Color(0xFF2ED3A0)
val mainDeepBlue = Color(0xFF14213D)
val deepBlue = Color(0xFF1D2D50)
val lightBlue = Color(0xFFE3F1FF)

val gray = Color(0xFF9E9E9E)
val Gray05 = Color(0xFFB8B8B8)
val gray07 = Color(0xFF8A8A8A)
val grayGray800 = Color(0xFF424242)
val grayOne = Color(0xFF4A4A4A)
val GrayTwo = Color(0xFFC8C8C8)

val alertRed = Color(0xFFE53935)
val grassOne = Color(0xFF7BC96F)

val ColorFFB4EBFF = Color(0xFFB4EBFF)
val ColorFFD3F4E8 = Color(0xFFD3F4E8)
val ColorFFFEFFFE = Color(0xFFFEFFFE)
val colorFF4F4F4F = Color(0xFF4F4F4F)
val colorFF5B6A72 = Color(0xFF5B6A72)
val colorFF6BA6FF = Color(0xFF6BA6FF)
val colorFFDDDDDD = Color(0xFFDDDDDD)
val colorFFEDF8FB = Color(0xFFEDF8FB)
