/*
 * Holds the exercise-type step's state: the chosen frequency type, which is null until one is
 * picked, and whether the button is enabled.
 */
package com.privovio.slowjogging.ui.view.boarding.item.exercise

import com.privovio.slowjogging.model.ExerciseFrequencyType
import com.privovio.slowjogging.model.mvi.UiState

data class ExerciseTypeState(
    val choseType: ExerciseFrequencyType?,
    val buttonEnable: Boolean
) : UiState {

    companion object {
        /**
         * Starting state: nothing chosen and the button disabled.
         */
        val default = ExerciseTypeState(
            choseType = null,
            buttonEnable = false
        )
    }
}
