/*
 * Holds one user's profile, with gender and exercise frequency as app enums that the repository
 * converts from the backend's integer codes.
 */
package com.privovio.slowjogging.model.repository.user

import com.privovio.slowjogging.model.ExerciseFrequencyType
import com.privovio.slowjogging.model.Gender

data class RepositoryUser(
    val birthTimestamp: Long,
    val exerciseFrequency: ExerciseFrequencyType,
    val frontEndId: String,
    val gender: Gender,
    val height: Double,
    val name: String,
    val weight: Double
)
