/*
 * Defines tutorial events: loading the page list and pressing start.
 */
package com.privovio.slowjogging.ui.view.tutorial.model

import com.privovio.slowjogging.model.mvi.UiEvent

sealed class TutorialEvent : UiEvent {
	data object InitData: TutorialEvent()
	
	data object ClickStart: TutorialEvent()
}
