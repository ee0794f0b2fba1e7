/*
 * Holds the user profile fields that UserUseCase.getUser copies one by one from the repository
 * result.
 */
package com.privovio.slowjogging.model.useCase.user

import com.privovio.slowjogging.model.ExerciseFrequencyType
import com.privovio.slowjogging.model.Gender

data class UseCaseUser(
    val birthTimestamp: Long,
    val exerciseFrequency: ExerciseFrequencyType,
    val frontEndId: String,
    val gender: Gender,
    val height: Double,
    val name: String,
    val weight: Double
)
