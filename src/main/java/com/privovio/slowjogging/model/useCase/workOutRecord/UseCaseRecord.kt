/*
 * Holds one workout record's steps, date, distance, calories and seconds.
 */
package com.privovio.slowjogging.model.useCase.workOutRecord

data class UseCaseRecord(
    val step: Long,
    val workOutDate: Long,
    val distance: Double,
    val kCal: Double,
    val secondTime:Double
)
