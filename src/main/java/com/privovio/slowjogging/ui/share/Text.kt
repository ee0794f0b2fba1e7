/*
 * Composable wrappers around Material3 `Text` that fix the font family and drop Android's extra
 * font padding, so callers only pick a weight, a color and an integer size. Black, bold, medium
 * and normal (regular) text each come in three overloads: a string resource id resolved through
 * `getString`, a plain `String`, and an `AnnotatedString`. `MultipleColorText` joins several
 * resource strings, each in its own color, and `GradientText` paints text with a `Brush` instead
 * of a solid color. No state is shared, and each call renders on its own.
 */
package com.privovio.slowjogging.ui.share

import androidx.annotation.StringRes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.privovio.slowjogging.ext.getString
import com.privovio.slowjogging.ui.theme.blackFontFamily
import com.privovio.slowjogging.ui.theme.boldFontFamily
import com.privovio.slowjogging.ui.theme.mediumFontFamily
import com.privovio.slowjogging.ui.theme.regularFontFamily

@Composable
fun BlackText(
    modifier: Modifier = Modifier,
    @StringRes id: Int,
    textColor: Color,
    fontSize: Int,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    // The integer size becomes sp, so 16 gives 16.sp and still scales with the user's font-size
    // setting. Sizes between whole numbers cannot be asked for.
    Text(
        text = getString(id = id),
        modifier = modifier,
        textDecoration = textDecoration,
        overflow = overflow,
        maxLines = maxLines,
        style = TextStyle(
            color = textColor,
            fontSize = fontSize.sp,
            fontFamily = blackFontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}
/**
 * Identical to the black resource overload except for the bold font family.
 */
@Composable
fun BoldText(
    modifier: Modifier = Modifier,
    @StringRes id: Int,
    textColor: Color,
    fontSize: Int,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    // With the default `maxLines` of `Int.MAX_VALUE` and `Clip`, long text just wraps. Passing
    // `maxLines = 1` with `TextOverflow.Ellipsis` instead cuts it to one line ending in an
    // ellipsis.
    Text(
        text = getString(id = id),
        modifier = modifier,
        textDecoration = textDecoration,
        overflow = overflow,
        maxLines = maxLines,
        style = TextStyle(
            color = textColor,
            fontSize = fontSize.sp,
            fontFamily = boldFontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}
/**
 * Identical to the black resource overload except for the medium font family.
 */
@Composable
fun MediumText(
    modifier: Modifier = Modifier,
    @StringRes id: Int,
    textColor: Color,
    fontSize: Int,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = getString(id = id),
        modifier = modifier,
        textDecoration = textDecoration,
        overflow = overflow,
        maxLines = maxLines,
        style = TextStyle(
            color = textColor,
            fontSize = fontSize.sp,
            fontFamily = mediumFontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}
/**
 * The "normal" weight maps to `regularFontFamily`.
 */
@Composable
fun NormalText(
    modifier: Modifier = Modifier,
    @StringRes id: Int,
    textColor: Color,
    fontSize: Int,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = getString(id = id),
        modifier = modifier,
        textDecoration = textDecoration,
        overflow = overflow,
        maxLines = maxLines,
        style = TextStyle(
            color = textColor,
            fontSize = fontSize.sp,
            fontFamily = regularFontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}
/**
 * Takes already-built text, such as formatted numbers, where no resource id exists. Style and
 * defaults match the resource overload of the same weight.
 */
@Composable
fun BlackText(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
    fontSize: Int,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        textDecoration = textDecoration,
        overflow = overflow,
        maxLines = maxLines,
        style = TextStyle(
            color = textColor,
            fontSize = fontSize.sp,
            fontFamily = blackFontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}
/**
 * `String` form of bold text, with the same padding, size and overflow handling as the other
 * weights.
 */
@Composable
fun BoldText(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
    fontSize: Int,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        textDecoration = textDecoration,
        overflow = overflow,
        maxLines = maxLines,
        style = TextStyle(
            color = textColor,
            fontSize = fontSize.sp,
            fontFamily = boldFontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}
/**
 * `String` form of medium text.
 */
@Composable
fun MediumText(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
    fontSize: Int,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        textDecoration = textDecoration,
        overflow = overflow,
        maxLines = maxLines,
        style = TextStyle(
            color = textColor,
            fontSize = fontSize.sp,
            fontFamily = mediumFontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}
/**
 * `String` form of normal text, using `regularFontFamily`.
 */
@Composable
fun NormalText(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
    fontSize: Int,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        textDecoration = textDecoration,
        overflow = overflow,
        maxLines = maxLines,
        style = TextStyle(
            color = textColor,
            fontSize = fontSize.sp,
            fontFamily = regularFontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}
/**
 * Takes styled text. `textColor` is only the base color, and any `SpanStyle` color inside `text`
 * wins for its range, which is how `MultipleColorText` gets per-segment colors.
 */
@Composable
fun BlackText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    textColor: Color,
    fontSize: Int,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        textDecoration = textDecoration,
        overflow = overflow,
        maxLines = maxLines,
        style = TextStyle(
            color = textColor,
            fontSize = fontSize.sp,
            fontFamily = blackFontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}
/**
 * `AnnotatedString` form of bold text. Span styles inside the text override the base color and
 * family for their ranges.
 */
@Composable
fun BoldText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    textColor: Color,
    fontSize: Int,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        textDecoration = textDecoration,
        overflow = overflow,
        maxLines = maxLines,
        style = TextStyle(
            color = textColor,
            fontSize = fontSize.sp,
            fontFamily = boldFontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}
/**
 * `AnnotatedString` form of medium text.
 */
@Composable
fun MediumText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    textColor: Color,
    fontSize: Int,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        textDecoration = textDecoration,
        overflow = overflow,
        maxLines = maxLines,
        style = TextStyle(
            color = textColor,
            fontSize = fontSize.sp,
            fontFamily = mediumFontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}
/**
 * `AnnotatedString` form of normal text.
 */
@Composable
fun NormalText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    textColor: Color,
    fontSize: Int,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    Text(
        text = text,
        modifier = modifier,
        textDecoration = textDecoration,
        overflow = overflow,
        maxLines = maxLines,
        style = TextStyle(
            color = textColor,
            fontSize = fontSize.sp,
            fontFamily = regularFontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}

/**
 * Since the vararg comes first, every later argument must be named. Unlike the other helpers it
 * defaults to centered bold text, and it takes no base color, so unstyled parts would use the
 * `Text` default color. Every appended part is wrapped in a span, though, so none is unstyled.
 */
@Composable
fun MultipleColorText(vararg textWithColors: Pair<Int, Color>,
                      modifier: Modifier = Modifier,
                      size: Int,
                      textAlign: TextAlign = TextAlign.Center,
                      fontFamily: FontFamily = boldFontFamily,
) {
    // Each string resource is appended in its own color span
    val text = buildAnnotatedString {
        // Pairs are appended in argument order. For example, `(R.string.a to Color.Red, R.string.b
        // to Color.White)` yields the two strings back to back, the first red and the second
        // white. An empty vararg yields empty text.
        textWithColors.forEach { (stringId, color) ->
            withStyle(style = SpanStyle(color = color)) {
                // No separator is added between parts, so any spaces must already be in the string
                // resources.
                append(getString(stringId))
            }
        }
    }

    // The size is passed as `Text`'s own `fontSize` parameter rather than inside the style, and
    // `Text` merges it over the style.
    Text(
        modifier = modifier,
        text = text,
        fontSize = size.sp,
        style = TextStyle(
            fontFamily = fontFamily,
            textAlign = textAlign,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}

/**
 * `textColor` here is a `Brush`, such as a linear gradient, set as the style's brush so the shader
 * fills the glyphs instead of a single color. It offers no alignment, line limit or overflow
 * options, so the `Text` defaults apply.
 */
@Composable
fun GradientText(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Brush,
    fontSize: Int,
    fontFamily: FontFamily = blackFontFamily,
) {

    // The brush goes in through `TextStyle` because this `Text` call has no brush parameter of its
    // own.
    Text(
        modifier = modifier,
        text = text,
        style = TextStyle(
            brush = textColor,
            fontSize = fontSize.sp,
            fontFamily = fontFamily,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    )
}
