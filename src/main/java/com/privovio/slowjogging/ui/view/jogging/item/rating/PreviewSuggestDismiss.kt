/*
 * Another singleton zero-argument function object, and calling it has no effect.
 */
package com.privovio.slowjogging.ui.view.jogging.item.rating

internal object PreviewSuggestDismiss : () -> Unit {
    override fun invoke() {

    }
}
