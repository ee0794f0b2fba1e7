package com.privovio.slowjogging.ui.view.jogging.item.rating

/**
 * Does nothing when invoked; nothing is sent.
 */
internal object PreviewSuggestSend : () -> Unit {
    override fun invoke() {

    }
}
