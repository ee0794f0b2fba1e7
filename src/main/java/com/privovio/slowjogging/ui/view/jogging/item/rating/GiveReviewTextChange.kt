package com.privovio.slowjogging.ui.view.jogging.item.rating

/**
 * Forwards every text change, empty strings included, unchanged to onTextChange.
 */
internal class GiveReviewTextChange(
    private val onTextChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(text: String) {
        onTextChange(text)
    }
}
