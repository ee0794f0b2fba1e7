/*
 * Which rating dialog is shown: a star picker with its count, a review form with its text, or the
 * store prompt.
 */
package com.privovio.slowjogging.ui.view.jogging.model.ratingDialog

sealed class RatingScreenState {
    data class GiveStarDialog(val star: Int) : RatingScreenState()
    data class GiveReviewDialog(val review: String) : RatingScreenState()
    data object PlayStoreRating : RatingScreenState()
}
