/*
 * Request body posted by updateWorkOutRecord, carrying one workout's duration, time stamp,
 * distance, calories and steps.
 */
package com.privovio.slowjogging.model.service.request

data class RequestCreateWorkOutRecordRequest(
    val userFrontEndId: String,
    val totalSecond: Double,
    val timeStamp: Long,
    val distance: Double,
    val kCal: Double,
    val step: Long
)
