/*
 * Defines the fourth tutorial page: one gray text segment and its animation.
 */
package com.privovio.slowjogging.ui.view.tutorial.model

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.theme.grayOne

class TutorialItem4 : BaseTutorialItem(
	listOf(
		R.string.ready_jogging to grayOne
	),
	R.raw.tutorial_4
)
