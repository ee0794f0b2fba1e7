package com.privovio.slowjogging.ui.view.boarding.item.genderBirth

import com.privovio.slowjogging.BaseViewModel

class GenderBirthViewModel : BaseViewModel<GenderBirthState, GenderBirthEvent, GenderBirthEffect>() {
    override fun initState(): GenderBirthState = GenderBirthState.default

    override suspend fun handleEvent(
        event: GenderBirthEvent,
        state: GenderBirthState
    ): GenderBirthState {
        // Either event alone enables the button, so the button can be enabled while choseGender is
        // still null.
        return when (event) {
            is GenderBirthEvent.ChooseGender -> state.copy(
                choseGender = event.gender,
                buttonEnable = true
            )
            is GenderBirthEvent.SetSelectedYearIndex -> state.copy(
                buttonEnable = true,
                selectedYearIndex = event.selectedIndex
            )
        }
    }
}
