/*
 * Reduces exercise-type events into new state copies, starting from ExerciseTypeState.default.
 */
package com.privovio.slowjogging.ui.view.boarding.item.exercise

import com.privovio.slowjogging.BaseViewModel

class ExerciseTypeViewModel : BaseViewModel<ExerciseTypeState, ExerciseTypeEvent, ExerciseTypeEffect>() {

    override fun initState(): ExerciseTypeState = ExerciseTypeState.default

    override suspend fun handleEvent(
        event: ExerciseTypeEvent,
        state: ExerciseTypeState
    ): ExerciseTypeState {
        // Each choice overwrites choseType and sets buttonEnable to true, and no event here sets
        // it back, so the button stays enabled after the first pick.
        return when (event) {
            is ExerciseTypeEvent.ChooseExerciseType -> state.copy(
                choseType = event.type,
                buttonEnable = true
            )
        }
    }
}
