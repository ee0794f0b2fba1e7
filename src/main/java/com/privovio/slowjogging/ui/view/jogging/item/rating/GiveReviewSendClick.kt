package com.privovio.slowjogging.ui.view.jogging.item.rating

/**
 * Wraps onClickSend so it can be passed as a () -> Unit handler.
 */
internal class GiveReviewSendClick(
    private val onClickSend: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClickSend()
    }
}
