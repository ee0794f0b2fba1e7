/*
 * Body sent by sendReview, pairing free-text feedback with an identifier.
 */
package com.privovio.slowjogging.model.service.request

data class RequestReview(
    val review: String,
    val id: String
)
