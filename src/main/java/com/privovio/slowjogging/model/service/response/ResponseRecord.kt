/*
 * Gson-mapped record of one workout: steps, workout date, distance, calories, and the JSON "time"
 * value read into secondTime.
 */
package com.privovio.slowjogging.model.service.response

import com.google.gson.annotations.SerializedName

data class ResponseRecord(
    @SerializedName("step")
    val step: Long,
    @SerializedName("workOutDate")
    val workOutDate: Long,
    @SerializedName("distance")
    val distance: Double,
    @SerializedName("kCal")
    val kCal: Double,
    @SerializedName("time")
    val secondTime: Double
)
