/*
 * Defines the single input event for this step, carrying the picked ExerciseFrequencyType to
 * ExerciseTypeViewModel.handleEvent.
 */
package com.privovio.slowjogging.ui.view.boarding.item.exercise

import com.privovio.slowjogging.model.ExerciseFrequencyType
import com.privovio.slowjogging.model.mvi.UiEvent

sealed class ExerciseTypeEvent : UiEvent {
    data class ChooseExerciseType(val type: ExerciseFrequencyType) : ExerciseTypeEvent()
}
