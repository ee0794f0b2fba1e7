/*
 * Body sent by sendStar, in which the rating travels as a String rather than a number.
 */
package com.privovio.slowjogging.model.service.request

data class RequestStar(
    val rate: String,
    val id: String
)
