/*
 * Today's totals; time holds the service's secondTime value unchanged.
 */
package com.privovio.slowjogging.model.repository.workOutRecord

data class RepositoryToday(
    val distance: Double,
    val kCal: Double,
    val step: Long,
    val time: Double
)
