/*
 * Pairs a list of workout records with today's summary values.
 */
package com.privovio.slowjogging.model.useCase.workOutRecord

data class UseCaseWorkOutStatistic(
    val records: List<UseCaseRecord>,
    val today: UseCaseToday
)
