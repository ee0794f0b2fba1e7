/*
 * Gson-mapped totals for today, in the same units as ResponseRecord; the JSON "time" key fills
 * secondTime.
 */
package com.privovio.slowjogging.model.service.response

import com.google.gson.annotations.SerializedName

data class ResponseToday(
    @SerializedName("distance")
    val distance: Double,
    @SerializedName("kCal")
    val kCal: Double,
    @SerializedName("step")
    val step: Long,
    @SerializedName("time")
    val secondTime: Double
)
