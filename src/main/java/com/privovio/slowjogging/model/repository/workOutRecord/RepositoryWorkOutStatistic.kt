/*
 * Pairs the mapped record list with today's totals for callers.
 */
package com.privovio.slowjogging.model.repository.workOutRecord

data class RepositoryWorkOutStatistic(
    val records: List<RepositoryRecord>,
    val today: RepositoryToday
)
