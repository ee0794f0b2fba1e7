package com.privovio.slowjogging.ui.view.jogging.item.rating

/**
 * Wraps onClickSkip so it can be passed as a () -> Unit handler.
 */
internal class GiveReviewSkipClick(
    private val onClickSkip: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClickSkip()
    }
}
