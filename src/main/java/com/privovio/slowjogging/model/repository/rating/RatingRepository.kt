package com.privovio.slowjogging.model.repository.rating

/**
 * A repository to send rating data to server.
 */
interface RatingRepository {

    /**
     * Send user review.
     *
     * @param review user's input.
     * @param id id the review belongs to.
     * @return [Result.success] if request successful, otherwise [Result.failure].
     */
    suspend fun sendReview(review: String, id: String): Result<Unit>

    /**
     * Send user rating.
     *
     * @param star rating given by the user.
     * @param id id the rating belongs to.
     * @return [Result.success] if request successful, otherwise [Result.failure].
     */
    suspend fun sendStar(star: Int, id: String): Result<Unit>
}
