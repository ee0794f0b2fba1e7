/*
 * Provides a singleton zero-argument callback whose invocation does nothing at all.
 */
package com.privovio.slowjogging.ui.view.jogging.item.rating

internal object PreviewStarRatingDismiss : () -> Unit {
    override fun invoke() {

    }
}
