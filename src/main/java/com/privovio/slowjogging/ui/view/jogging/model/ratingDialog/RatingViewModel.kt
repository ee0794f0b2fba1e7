/*
 * Runs the rating prompt: the star dialog opens at zero stars, clicks update the choice, and
 * sending a star uploads it before moving to either the store prompt or a review dialog. Typed
 * review text is kept in state; sending or skipping clears the screen and emits a go-home effect.
 * Each upload is wrapped in ShowLoading events that come back through handleEvent to toggle
 * isLoading, and most steps log a review event.
 */
package com.privovio.slowjogging.ui.view.jogging.model.ratingDialog

import com.privovio.slowjogging.BaseViewModel
import com.privovio.slowjogging.event.EventLogger
import com.privovio.slowjogging.event.event.ReviewLogEvent
import com.privovio.slowjogging.model.useCase.rating.RatingUseCase
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import kotlinx.coroutines.flow.firstOrNull

class RatingViewModel constructor(
    private val ratingUseCase: RatingUseCase,
    private val userUseCase: UserUseCase,
    private val eventLogger: EventLogger
) : BaseViewModel<RatingState, RatingEvent, RatingEffect>() {

    /**
     * Starts with no dialog and no loading indicator, so nothing shows until ShowGiveStarDialog
     * arrives.
     */
    override fun initState(): RatingState {
        return RatingState(
            ratingScreenState = null,
            isLoading = false
        )
    }

    override suspend fun handleEvent(event: RatingEvent, state: RatingState): RatingState? {
        return when (event) {
            // Opens at zero stars, so a new prompt never keeps an earlier selection.
            RatingEvent.ShowGiveStarDialog -> {
                eventLogger.logEvent(ReviewLogEvent.ReviewPopUp())
                state.copy(
                    ratingScreenState = RatingScreenState.GiveStarDialog(
                        star = 0
                    )
                )
            }
            is RatingEvent.OnRatingStarClick -> {
                // Each click replaces the screen state with a new star dialog holding only the
                // clicked value.
                state.copy(
                    ratingScreenState = RatingScreenState.GiveStarDialog(
                        star = event.star
                    )
                )
            }
            is RatingEvent.OnRatingStarSend -> {
                eventLogger.logEvent(ReviewLogEvent.ReviewScoreSend(event.star))
                // The upload is awaited before the branch below runs. For example, a star of 4
                // sends the store effect and moves to PlayStoreRating, while a star of 3 logs the
                // suggest pop-up and opens an empty review dialog.
                sendStar(star = event.star)
                // Ratings above three stars lead to the Play Store rating, lower ones ask for a review
                if (event.star > 3) {
                    sendEffect(RatingEffect.ShowPlayStoreRatingDialog)
                    state.copy(
                        ratingScreenState = RatingScreenState.PlayStoreRating
                    )
                } else {
                    eventLogger.logEvent(ReviewLogEvent.ReviewSuggestPopUp())
                    state.copy(
                        ratingScreenState = RatingScreenState.GiveReviewDialog(
                            review = ""
                        )
                    )
                }
            }
            is RatingEvent.OnReviewTextChange -> {
                // Each edit rebuilds the review dialog with the full current text.
                state.copy(
                    ratingScreenState = RatingScreenState.GiveReviewDialog(
                        review = event.text
                    )
                )
            }
            // Skipping uploads nothing; it only navigates home and clears the screen.
            RatingEvent.OnReviewSkip -> {
                sendEffect(RatingEffect.RatingFinishGoToHome)
                state.copy(
                    ratingScreenState = null
                )
            }
            is RatingEvent.OnReviewSend -> {
                eventLogger.logEvent(ReviewLogEvent.ReviewSuggestSend())
                // The text carried by the event is sent, not the text stored in state.
                sendReview(review = event.review)
                sendEffect(RatingEffect.RatingFinishGoToHome)
                state.copy(
                    ratingScreenState = null
                )
            }
            RatingEvent.OnClickGoToPlayStoreRating -> {
                eventLogger.logEvent(ReviewLogEvent.ReviewStoreGo())
                sendEffect(RatingEffect.OpenPlayStoreRating)
                // Returns null instead of a copied state for both store-navigation events.
                null
            }
            RatingEvent.OnClickGoBackHome -> {
                eventLogger.logEvent(ReviewLogEvent.ReviewStoreBack())
                sendEffect(RatingEffect.RatingFinishGoToHome)
                null
            }
            is RatingEvent.ShowLoading -> {
                // Also reached from sendStar and sendReview, which turn loading on before each
                // upload and off after it; other fields are kept.
                state.copy(
                    isLoading = event.isShow
                )
            }
        }
    }

    private suspend fun sendStar(star: Int) {
        sendEvent(RatingEvent.ShowLoading(true))

        // Only the first emitted id is used; if the flow completes without one, an empty id is
        // sent.
        val frontEndId = userUseCase.getFrontEndId().firstOrNull()
            ?: ""
        ratingUseCase.sendStar(
            star = star,
            frontEndId = frontEndId
        )

        sendEvent(RatingEvent.ShowLoading(false))
    }

    private suspend fun sendReview(review: String) {
        sendEvent(RatingEvent.ShowLoading(true))
        val frontEndId = userUseCase.getFrontEndId().firstOrNull() ?: ""
        ratingUseCase.sendReview(
            review = review,
            frontEndId = frontEndId
        )
        sendEvent(RatingEvent.ShowLoading(false))
    }
}
