/*
 * Holds the ordered list of tutorial pages the screen shows.
 */
package com.privovio.slowjogging.ui.view.tutorial.model

import com.privovio.slowjogging.model.mvi.UiState

data class TutorialState(
	val tutorialItems: List<BaseTutorialItem>
): UiState
