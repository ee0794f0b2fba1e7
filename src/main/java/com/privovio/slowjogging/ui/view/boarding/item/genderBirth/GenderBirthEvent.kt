/*
 * Lists the two inputs of the gender-and-birth-year step, each of which GenderBirthViewModel turns
 * into a new state.
 */
package com.privovio.slowjogging.ui.view.boarding.item.genderBirth

import com.privovio.slowjogging.model.Gender
import com.privovio.slowjogging.model.mvi.UiEvent

sealed class GenderBirthEvent : UiEvent {
    data class ChooseGender(val gender: Gender) : GenderBirthEvent()

    data class SetSelectedYearIndex(val selectedIndex: Int): GenderBirthEvent()
}
