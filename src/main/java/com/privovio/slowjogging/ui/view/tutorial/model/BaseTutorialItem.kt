/*
 * Holds one tutorial page's text segments and animation resource, and draws them through
 * TutorialScreenItem when Screen is composed; subclasses only supply the constructor values.
 */
package com.privovio.slowjogging.ui.view.tutorial.model

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.privovio.slowjogging.ui.view.tutorial.TutorialScreenItem

abstract class BaseTutorialItem(
	private val description: List<Pair<Int, Color>>,
	@RawRes
	private val animateRaw: Int,
) {
	@Composable
	fun Screen(
		modifier: Modifier = Modifier,
	) {
		TutorialScreenItem(
			modifier = modifier,
			description = description,
			animateRaw = animateRaw
		)
	}
}
