/*
 * Defines the third tutorial page: three text segments, the middle one blue and both outer ones
 * gray.
 */
package com.privovio.slowjogging.ui.view.tutorial.model

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.theme.grayOne
import com.privovio.slowjogging.ui.theme.mainBlue

class TutorialItem3 : BaseTutorialItem(
	listOf(
		R.string.release_feet to grayOne,
		R.string.toe_landing to mainBlue,
		R.string.avoid_hurt to grayOne
	),
	R.raw.tutorial_3
)
