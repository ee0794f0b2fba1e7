/*
 * Actions fed into the rating flow: star taps and sends, review edits, sends or skips, loading
 * toggles, and clicks to the store or back home.
 */
package com.privovio.slowjogging.ui.view.jogging.model.ratingDialog

import com.privovio.slowjogging.model.mvi.UiEvent

sealed class RatingEvent : UiEvent {

    /**
     * Carries the tapped star value as a plain Int; no range is enforced here.
     */
    data class OnRatingStarClick(val star: Int) : RatingEvent()

    data object ShowGiveStarDialog : RatingEvent()

    data class ShowLoading(val isShow: Boolean) : RatingEvent()

    data class OnReviewTextChange(val text: String) : RatingEvent()

    data class OnReviewSend(val review: String) : RatingEvent()

    data class OnRatingStarSend(val star: Int) : RatingEvent()

    data object OnReviewSkip : RatingEvent()

    data object OnClickGoToPlayStoreRating : RatingEvent()

    data object OnClickGoBackHome : RatingEvent()
}
