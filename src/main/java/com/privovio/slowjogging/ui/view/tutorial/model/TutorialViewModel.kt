/*
 * Starts with an empty page list and queues InitData during construction, which fills the list
 * with the four pages in order. ClickStart sends GoToJogging.
 */
package com.privovio.slowjogging.ui.view.tutorial.model

import com.privovio.slowjogging.BaseViewModel

class TutorialViewModel : BaseViewModel<TutorialState, TutorialEvent, TutorialEffect>()  {
	
	init {
		// Until this event is handled, the state holds the empty list from initState.
		sendEvent(
			TutorialEvent.InitData
		)
	}
	
	override fun initState(): TutorialState = TutorialState(
		tutorialItems = emptyList()
	)
	
	override suspend fun handleEvent(
		event: TutorialEvent,
		state: TutorialState
	): TutorialState? {
		return when (event) {
			TutorialEvent.InitData -> {
				state.copy(
					tutorialItems = listOf(
						TutorialItem1(),
						TutorialItem2(),
						TutorialItem3(),
						TutorialItem4()
					)
				)
			}
			
			TutorialEvent.ClickStart -> {
				sendEffect(
					TutorialEffect.GoToJogging
				)
				
				null
			}
		}
	}
}
