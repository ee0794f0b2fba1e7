/*
 * Defines the second tutorial page: one gray text segment and its animation.
 */
package com.privovio.slowjogging.ui.view.tutorial.model

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.theme.grayOne

class TutorialItem2 : BaseTutorialItem(
	listOf(
		R.string.use_leg to grayOne
	),
	R.raw.tutorial_2
)
