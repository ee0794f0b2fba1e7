/*
 * Reduces gender and year events into copies of GenderBirthState, starting from its default.
 */
package com.privovio.slowjogging.ui.view.boarding.item.genderBirth

import com.privovio.slowjogging.BaseViewModel

class GenderBirthViewModel : BaseViewModel<GenderBirthState, GenderBirthEvent, GenderBirthEffect>() {
    override fun initState(): GenderBirthState = GenderBirthState.default

    /**
     * The selected index is stored as given, with no bounds check, so callers must keep it within
     * yearList; once a gender is set, no event clears it, so the button stays enabled.
     */
    override suspend fun handleEvent(
        event: GenderBirthEvent,
        state: GenderBirthState
    ): GenderBirthState {
        // Choosing a gender enables the button; a year alone does not while choseGender is null.
        return when (event) {
            is GenderBirthEvent.ChooseGender -> state.copy(
                choseGender = event.gender,
                buttonEnable = true
            )
            is GenderBirthEvent.SetSelectedYearIndex -> state.copy(
                buttonEnable = state.choseGender != null,
                selectedYearIndex = event.selectedIndex
            )
        }
    }
}
