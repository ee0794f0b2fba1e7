/*
 * User actions on onboarding: advancing with the current step's answer, going back, or leaving for
 * the home page.
 */
package com.privovio.slowjogging.ui.view.boarding.model

import com.privovio.slowjogging.model.mvi.UiEvent

sealed class BoardingEvent : UiEvent {

    data class ClickNextStep(val info: BoardingCourseInfo) : BoardingEvent()

    data object ClickBackStep : BoardingEvent()

    data object GoToHomePage : BoardingEvent()
}
