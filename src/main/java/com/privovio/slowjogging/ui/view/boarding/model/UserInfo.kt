/*
 * Carries the profile answers collected during onboarding.
 */
package com.privovio.slowjogging.ui.view.boarding.model

import com.privovio.slowjogging.model.ExerciseFrequencyType
import com.privovio.slowjogging.model.Gender

data class UserInfo(
    val name: String,
    val gender: Gender,
    val birth: Int,
    val height: Double,
    val weight: Double,
    val exerciseType: ExerciseFrequencyType
) {
    companion object {
        /**
         * Empty name and zero birth, height and weight mean a fresh state holds no real answers
         * yet; Girl and None fill gender and exercise type.
         */
        val default = UserInfo(
            name = "",
            gender = Gender.Girl,
            birth = 0,
            height = 0.0,
            weight = 0.0,
            exerciseType = ExerciseFrequencyType.None
        )
    }
}
