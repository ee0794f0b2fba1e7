/*
 * Carries the answer collected at each onboarding step, one subtype per step, passed along when
 * moving to the next step.
 */
package com.privovio.slowjogging.ui.view.boarding.model

import com.privovio.slowjogging.model.ExerciseFrequencyType
import com.privovio.slowjogging.model.Gender

sealed class BoardingCourseInfo{
    data class Name(val name: String): BoardingCourseInfo()

    data class GenderBirth(val gender: Gender, val birth: Int): BoardingCourseInfo()

    data class HeightWeight(val height: Double, val weight: Double): BoardingCourseInfo()

    data class ExerciseType(val exerciseType: ExerciseFrequencyType): BoardingCourseInfo()

    data class AlarmTime(val hour: Int, val min: Int): BoardingCourseInfo()

    /**
     * Result has no payload, so a single object serves.
     */
    data object Result: BoardingCourseInfo()
}
