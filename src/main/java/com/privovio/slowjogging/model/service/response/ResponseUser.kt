/*
 * Holds user profile data; with no @SerializedName here, any JSON mapping uses these property
 * names.
 */
package com.privovio.slowjogging.model.service.response

data class ResponseUser(
    val birthTimestamp: Long,
    val exerciseFrequency: Int,
    val frontEndId: String,
    val gender: Int,
    val height: Double,
    val name: String,
    val weight: Double
)
