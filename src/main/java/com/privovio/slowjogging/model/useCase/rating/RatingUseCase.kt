/*
 * Gives rating callers one entry point: review text and star values go to RatingRepository, while
 * the finish-confirm counter and the dialog flag go to RatingDataStore.
 */
package com.privovio.slowjogging.model.useCase.rating

import com.privovio.slowjogging.model.datastore.RatingDataStore
import com.privovio.slowjogging.model.repository.rating.RatingRepository
import kotlinx.coroutines.flow.Flow

class RatingUseCase(
    private val ratingRepository: RatingRepository,
    private val ratingDataStore: RatingDataStore
) {
    /**
     * Returns whatever RatingRepository.sendReview returns, since the type is inferred from that
     * call.
     */
    suspend fun sendReview(review: String, frontEndId: String) = ratingRepository.sendReview(
        review,
        frontEndId
    )

    suspend fun sendStar(star: Int, frontEndId: String) = ratingRepository.sendStar(
        star,
        frontEndId
    )

    suspend fun addJoggingFinishConfirmTriggerCount() {
        ratingDataStore.addJoggingFinishConfirmTriggerCount()
    }

    fun getIsShowRatingDialog(): Flow<Boolean> = ratingDataStore.getIsShowRatingDialog()
}
