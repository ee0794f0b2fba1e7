/*
 * One workout entry; workOutDate holds the service date multiplied by 1000.
 */
package com.privovio.slowjogging.model.repository.workOutRecord

data class RepositoryRecord(
    val step: Long,
    val workOutDate: Long,
    val distance: Double,
    val kCal: Double,
    val secondTime: Double
)
