/*
 * Lays out one tutorial page as a vertical column, with an animation from a raw resource above
 * text built from string resource and color pairs. The preview renders the first page's resources.
 */
package com.privovio.slowjogging.ui.view.tutorial

import androidx.annotation.RawRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.share.LoaderAnimate
import com.privovio.slowjogging.ui.share.MultipleColorText
import com.privovio.slowjogging.ui.theme.grayOne
import com.privovio.slowjogging.ui.theme.mediumFontFamily

@Composable
fun TutorialScreenItem(
	modifier: Modifier = Modifier,
	description: List<Pair<Int, Color>>,
	@RawRes animateRaw: Int
) {
	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		
		// weight(1F) gives the animation all the height the text leaves over, and FillHeight
		// scales it to that height; the 50 dp bottom padding keeps it apart from the text.
		LoaderAnimate(
			modifier = Modifier
				.weight(1F)
				.padding(bottom = 50.dp),
			rawId = animateRaw,
			contentScale = ContentScale.FillHeight)
		
		// The spread operator passes each pair as a separate vararg argument, keeping the list
		// order of the segments.
		MultipleColorText(
			textWithColors = *description.toTypedArray(),
			size = 18,
			textAlign = TextAlign.Start,
			fontFamily = mediumFontFamily
		)
	}
}

@Preview
@Composable
private fun TutorialItemPreview() {
	TutorialScreenItem(
		modifier = Modifier,
		description = listOf(R.string.ankle_arch to grayOne),
		animateRaw = R.raw.tutorial_1
	)
}
