package com.privovio.slowjogging.ui.view.jogging.item.rating

/**
 * Wraps onSendClick so it can be passed as a () -> Unit handler.
 */
internal class GiveStarSendClick(
    private val onSendClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSendClick()
    }
}
