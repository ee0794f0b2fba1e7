/*
 * Holds today's distance, calories, step count and time in seconds.
 */
package com.privovio.slowjogging.model.useCase.workOutRecord

data class UseCaseToday(
    val distance: Double,
    val kCal: Double,
    val step: Long,
    val secondTime: Double
)
