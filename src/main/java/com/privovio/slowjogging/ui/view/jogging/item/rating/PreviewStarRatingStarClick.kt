package com.privovio.slowjogging.ui.view.jogging.item.rating

/**
 * Ignores the star value it receives; no rating is stored.
 */
internal object PreviewStarRatingStarClick : (Int) -> Unit {
    override fun invoke(star: Int) {

    }
}
