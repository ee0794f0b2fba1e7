/*
 * Body for updateUser, identifying the user by frontEndId inside the body, with gender and
 * exercise frequency sent as integers.
 */
package com.privovio.slowjogging.model.service.request

data class RequestUpdateUser(
    val birthTimestamp: Long,
    val exerciseFrequency: Int,
    val frontEndId: String,
    val gender: Int,
    val height: Double,
    val name: String,
    val weight: Double,
)
