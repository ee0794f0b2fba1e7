/*
 * Defines the first tutorial page: one gray text segment and its animation.
 */
package com.privovio.slowjogging.ui.view.tutorial.model

import com.privovio.slowjogging.R
import com.privovio.slowjogging.ui.theme.grayOne

class TutorialItem1 : BaseTutorialItem(
	listOf(
		R.string.ankle_arch to grayOne
	),
	R.raw.tutorial_1
)
