/*
 * Pairs the list of workout records with today's running totals.
 */
package com.privovio.slowjogging.model.service.response

data class ResponseWorkOutStatistic(
    val records: List<ResponseRecord>,
    val today: ResponseToday
)
