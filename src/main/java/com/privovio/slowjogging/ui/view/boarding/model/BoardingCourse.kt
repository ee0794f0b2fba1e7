/*
 * Orders the onboarding steps; each step's index is its declaration position.
 */
package com.privovio.slowjogging.ui.view.boarding.model

enum class BoardingCourse {
    Name,
    GenderAndBirth,
    HeightAndWeight,
    ExerciseType,
    Result,
    AlarmTime;

    val index: Int
        get() = ordinal
}
