/*
 * One-shot effects from the rating flow: show the store rating prompt, open the store page, or
 * return home.
 */
package com.privovio.slowjogging.ui.view.jogging.model.ratingDialog

import com.privovio.slowjogging.model.mvi.UiEffect

sealed class RatingEffect : UiEffect {

    data object ShowPlayStoreRatingDialog : RatingEffect()

    data object OpenPlayStoreRating : RatingEffect()

    data object RatingFinishGoToHome : RatingEffect()
}
